/*
 * Keeps a static, process-wide list of H5 fragments and their page names in push order. Pushing a
 * fragment that is already listed renames it in place; a new fragment is appended. Popping removes
 * only the newest entry for that fragment.
 */
package ctrip.android.view.h5.plugin;

import ctrip.android.view.h5.view.H5Fragment;

import java.util.ArrayList;

public class H5PageManager
{

    private static ArrayList<H5PageObject> h5PageList = new ArrayList<H5PageObject>();


    /**
     * Hands out the live list, so callers' changes alter the manager's state.
     */
    public static ArrayList<H5PageObject> getH5PageList()
    {
        return h5PageList;
    }


    public static void pushH5PageToList(String pageName, H5Fragment h5Fragment)
    {
        boolean isHas = false;
        // There is no break, so every entry holding this same fragment instance gets the new name.
        for (int h5pos = h5PageList.size() - 1; h5pos >= 0; --h5pos)
        {

            H5PageObject h5Page = h5PageList.get(h5pos);
            if (h5Page.h5Container == (h5Fragment))
            {
                isHas = true;
                h5Page.pageName = (pageName);
                h5PageList.set(h5pos, h5Page);
            }

        }

        if (!isHas)
        {
            H5PageObject h5Page = new H5PageObject(pageName, h5Fragment);
            h5PageList.add(h5Page);
        }

    }

    public static void popH5PageFromList(H5Fragment h5Fragment)
    {
        for (int h5pos = h5PageList.size() - 1; h5pos >= 0; --h5pos)
        {
            // Matches with equals, unlike the identity check in push, and returns after the first
            // hit from the end.
            if (h5PageList.get(h5pos).h5Container.equals(h5Fragment))
            {
                h5PageList.remove(h5pos);
                return;
            }
        }
    }

    public static int getPageListSize()
    {
        if (h5PageList != null)
        {
            return h5PageList.size();
        }
        return 0;
    }
}
