package com.qs.qsrankings;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

@GlideExtension
public class MyGlideExtension {

    private MyGlideExtension() {}

    @NonNull
    @GlideOption
    public static RequestOptions roundedCorners(RequestOptions requestOptions, @NonNull Context context, int radius) {

        // Scales the radius by the logical density. At density 2 (the 320 dpi bucket), a radius
        // of 8 becomes 16 pixels.
        int dp = Math.round(radius * context.getResources().getDisplayMetrics().density);

        return requestOptions
                .transforms(new RoundedCorners(dp));
    }
}
