package app.search;

/**
 * Result handler for the ordered-item search started by SearchInputFragment.loadResults; the body is in
 * SearchResultListener.
 */
class OrderItemListener extends SearchResultListener {

    OrderItemListener(SearchInputFragment fragment) {
        super(fragment, "/searchOrderedItemList/");
    }

    @Override
    Object loader() {
        return fragment.orderItemLoader;
    }
}
