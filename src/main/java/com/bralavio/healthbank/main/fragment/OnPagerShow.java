package com.bralavio.healthbank.main.fragment;

/**
 * Told when its pager page becomes shown or hidden.
 */
public interface OnPagerShow {

    /**
     * pagershow kept to true;
     * pagerhid kept to false;
     */
    public void onPagerShown(boolean BooShow);
}
