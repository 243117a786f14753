package app.search;

/**
 * Result handler for the ranking search started by SearchInputFragment.loadResults; the body is in
 * SearchResultListener.
 */
class ErrorCodes extends SearchResultListener {

    ErrorCodes(SearchInputFragment fragment) {
        super(fragment, "/smt-searchRankingList/");
    }

    @Override
    Object loader() {
        return fragment.rankingLoader;
    }
}
