package com.qs.qsrankings;

import android.app.Fragment;

/**
 * The Save tab of the ranking list.
 */
public class SaveFragment extends Fragment {
}
