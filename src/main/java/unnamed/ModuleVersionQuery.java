/*
 * Looks up the module update rows in the main session for a locale, after converting the locale to
 * Shark's language form. It returns the locale version of the last row, or null when there are no
 * rows.
 */
package unnamed;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.dao.shark.ModuleUpdateDao;
import com.ctrip.ibu.localization.shark.util.LocaleUtil;
import com.ctrip.ibu.localization.site.model.ModuleUpdate;

import java.util.List;

public class ModuleVersionQuery {
    public static String getLatestLocaleVersion(String localeName) {
        List<ModuleUpdate> moduleUpdates = SharkDbHelper.getMainSession(Shark.getContext()).getModuleUpdateDao().queryBuilder()
                .where(ModuleUpdateDao.Properties.LocaleName.eq(LocaleUtil.wrapLocaleToSharkLang(localeName))).build().list();

        if (moduleUpdates == null || moduleUpdates.isEmpty()) {
            return null;
        }

        // The query sets no ordering, so "last" is whatever order the database returns the rows
        // in.
        ModuleUpdate moduleUpdate = moduleUpdates.get(moduleUpdates.size() - 1);
        return moduleUpdate.getLocaleVersion();
    }
}
