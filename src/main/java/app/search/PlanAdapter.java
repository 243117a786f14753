package app.search;

/**
 * Result handler for the title search started by SearchInputFragment.loadResults; the body is in
 * SearchResultListener.
 */
class PlanAdapter extends SearchResultListener {

    PlanAdapter(SearchInputFragment fragment) {
        super(fragment, "/searchContentTitleList/");
    }

    @Override
    Object loader() {
        return fragment.programSearchLoader;
    }
}
