/*
 * Loads stored top-info data for the program rows of the store-top screen. doInBackground takes
 * the program items and a position offset and builds a category type for each row except the
 * free-watch and rental ones. It records each type's row position and asks PlayerDatabase to load
 * the types with a ProgramListCallback. That callback publishes each result, onProgressUpdate
 * hands it to the fragment's showPrograms, and onPostExecute tells the fragment that loading has
 * finished.
 */
package app.playerdb;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import contentmodel.ListCategory;
import debug.DebugConfig;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.StoreTopFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import task.AsyncTaskBase;

public class ProgramListLoadTask extends AsyncTaskBase {

    public static final int defaultIndex = 0;
    WeakReference<StoreTopFragment> fragmentRef;

    @Override
    protected Object doInBackground(Object aobj[])
    {

        int i = DebugConfig.logLevel;
        // aobj[0] must be the list of StoreTopFragment.ProgramItem rows and aobj[1] the Integer
        // position of the first row in the fragment.
        List list = (List)aobj[0];
        Integer offset = (Integer) aobj[1];
        List itemList = new ArrayList<ListCategory.CategoryType>();
        Map positionMap = new HashMap<ListCategory.CategoryType, Integer>();
        StoreTopFragment fragment = (StoreTopFragment)fragmentRef.get();
        Context context;
        if(fragment != null)
            context = fragment.getContext();
        else
            context = null;
        // With no fragment or no context, no category is requested and the task ends with nothing
        // published.
        if(context != null)
        {
            // Free-watch and rental categories are not loaded from the stored top info
            List filterString = Arrays.asList(new String[] {
                context.getString(R.string.category_freewatch), context.getString(R.string.category_rental)
            });
            for(i = 0; i < list.size(); i++)
            {
                // Rows are filtered by their category name; rows for which createCategoryType
                // returns null are left out of both the type list and the map.
                if(!filterString.contains(((StoreTopFragment.ProgramItem)list.get(i)).getCategory()))
                {
                    ListCategory.CategoryType type = StoreTopFragment.createCategoryType(((StoreTopFragment.ProgramItem)list.get(i)).getCategoryId(), ((StoreTopFragment.ProgramItem)list.get(i)).getCategoryLabel(), ((StoreTopFragment.ProgramItem)list.get(i)).getGenreId(), ((StoreTopFragment.ProgramItem)list.get(i)).getFlag(), ((StoreTopFragment.ProgramItem)list.get(i)).getRank(), ((StoreTopFragment.ProgramItem)list.get(i)).getSubtype());
                    if(type != null)
                    {
                        itemList.add(type);
                        // Stores the row's absolute position, so the callback can both report it
                        // and subtract offset to reach the row in list.
                        positionMap.put(type, offset.intValue() + i);
                    }
                }
            }

            PlayerDatabase.requireInstance().loadTopInfos(itemList, new ProgramListCallback(this, positionMap, list, offset));
        }
        aobj = null;
        return aobj;

    }

    @Override
    protected void onPostExecute(Object aobj)
    {
        Void void1 = (Void)aobj;
        StoreTopFragment fragment = (StoreTopFragment)fragmentRef.get();
        if(fragment != null)
            fragment.onLoadFinished();
    }

    @Override
    protected void onProgressUpdate(Object aobj[])
    {
        StoreTopFragment fragment = (StoreTopFragment)fragmentRef.get();
        if(fragment != null)
            fragment.showPrograms((API001_01_ResultDataBean)aobj[0], (Integer)aobj[1], (String)aobj[2], (String)aobj[3], false);
    }

    public ProgramListLoadTask(StoreTopFragment fragment)
    {
        fragmentRef = new WeakReference(fragment);
    }
}
