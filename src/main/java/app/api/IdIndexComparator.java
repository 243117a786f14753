/*
 * Sorts ContentTitle objects by where their content title id sits in an ArtVodRequest's id list;
 * that request's parseResponse uses it to order its result.
 */
package app.api;

import java.util.Comparator;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff.ContentTitle;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class IdIndexComparator<T> implements Comparator<T> {
    /**
     * The request whose id list is read afresh on every comparison.
     */
    final ArtVodRequest request;

    // Orders titles by the position of their id in the requested id list.
    @Override
    public final int compare(T t, T t2) {
        ContentTitle contentTitle = (ContentTitle) t;
        List titleIds = ArtVodRequest.getTitleIds(this.request);
        String contentTitleId = contentTitle.getContentTitleId();
        Intrinsics.checkNotNullParameter(titleIds, "$this$indexOf");
        // indexOf compares with equals and returns the first match, so with duplicate ids the
        // earliest position counts, and an unknown id gives -1. With ids ["7", "3"], titles 3, 9
        // and 7 sort as 9 (-1), 7 (0), 3 (1).
        Integer index = Integer.valueOf(titleIds.indexOf(contentTitleId));
        ContentTitle contentTitle2 = (ContentTitle) t2;
        List titleIds2 = ArtVodRequest.getTitleIds(this.request);
        String contentTitleId2 = contentTitle2.getContentTitleId();
        Intrinsics.checkNotNullParameter(titleIds2, "$this$indexOf");
        return ComparisonsKt.compareValues(index, Integer.valueOf(titleIds2.indexOf(contentTitleId2)));
    }

    public IdIndexComparator(ArtVodRequest artVodRequest) {
        this.request = artVodRequest;
    }

}
