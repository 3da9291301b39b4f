package com.vivo.vreader.common.ui.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the pages that build their content only when shown (the history and favourites pages);
 * it adds nothing to Fragment that those pages call.
 */
public abstract class BaseLazyFragment extends Fragment {
}
