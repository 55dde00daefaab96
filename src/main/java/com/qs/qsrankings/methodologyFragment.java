package com.qs.qsrankings;

import android.app.Fragment;

/**
 * The methodologies page of the menu.
 */
public class methodologyFragment extends Fragment {
}
