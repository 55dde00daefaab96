/*
 * Empty class whose Index annotation records the Glide extension class name.
 */
package com.bumptech.glide.annotation.compiler;

@com.bumptech.glide.annotation.compiler.Index(extensions = {"com.qs.qsrankings.MyGlideExtension"})
public class GlideIndexer_GlideExtension_com_qs_qsrankings_MyGlideExtension {
}
