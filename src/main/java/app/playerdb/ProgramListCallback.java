/*
 * Receives the stored top-info categories loaded for a ProgramListLoadTask and passes each one
 * back through the task's publishProgress. Each category's code is parsed as JSON into a result
 * bean, and its type is looked up in the position map the task built. The matching program item
 * supplies the category name and label. An empty result hides the fragment's progress indicator
 * instead.
 */
package app.playerdb;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import contentmodel.ListCategory;
import debug.DebugConfig;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.StoreTopFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class ProgramListCallback implements PlayerDatabase.Callback.TypedCallback<List<ListCategory>> {

    final ProgramListLoadTask owner;
    final Map positionMap;
    final List items;
    final Integer offset;

    public void onSuccess(List<ListCategory> list) {
        int i = ProgramListLoadTask.defaultIndex;
        i = DebugConfig.logLevel;
        if (list.size() > 0) {
            Gson gson = new Gson();
            for (ListCategory category : list) {
                API001_01_ResultDataBean api001_01_resultdatabean = gson.fromJson(category.getCode(), API001_01_ResultDataBean.class);
                Object obj = category.getType();
                Integer integer = (Integer) positionMap.get(obj);
                if (integer != null) {
                    // The map holds offset plus original index, so subtracting offset finds the
                    // item again: offset 3 and index 2 store 5, and items.get(5 - 3) returns it;
                    // types missing from the map are skipped.
                    owner.publishProgress(api001_01_resultdatabean, integer, ((StoreTopFragment.ProgramItem) items.get(integer - offset)).getCategory(), ((StoreTopFragment.ProgramItem) items.get(integer - offset)).getCategoryLabel());
                }
            }
        } else {
            StoreTopFragment fragment = (StoreTopFragment) owner.fragmentRef.get();
            if (fragment != null) {
                fragment.setProgressVisible(false);
            }
        }
    }

    ProgramListCallback(ProgramListLoadTask programlistloadtask1, Map map, List list, Integer integer)
    {
        owner = programlistloadtask1;
        positionMap = map;
        items = list;
        offset = integer;
    }
}
