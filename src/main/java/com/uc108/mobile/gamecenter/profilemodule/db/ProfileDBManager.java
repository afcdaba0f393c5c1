/*
 * Reads and writes FoundModule rows in the "menu_module" table through the CommonDaoSupportImpl
 * singleton, with rows grouped by a source value. The lookups catch any DAO exception and log it.
 * They then return an empty list or null instead of throwing. updateFoundModules is the refresh
 * path: it deletes every row for a source and then hands the new list to replaceAllFoundModules.
 * That method stamps each module's positionType with the source before the batch replace.
 */
package com.uc108.mobile.gamecenter.profilemodule.db;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.databasemanager.CommonDaoSupportImpl;

import java.util.ArrayList;
import java.util.List;

public class ProfileDBManager
{    
    /**
     * With hasShowWay set, the query also requires showWay=1. Rows come back ordered by the sort
     * column, highest first. If the query throws, the empty list created here is returned, not
     * null.
     */
    public static List<FoundModule> getFoundModules(boolean hasShowWay, String source) 
    {
        List<FoundModule> menuListBeans = new ArrayList<FoundModule>();
        try
        {
            if (hasShowWay)
            {
                menuListBeans = CommonDaoSupportImpl.getInstance().find(FoundModule.class, "menu_module", null,
                        "source=? AND showWay=?", new String[]
                        { source, String.valueOf(1) }, null, null, "sort DESC ", null);
            }
            else
            {
                menuListBeans = CommonDaoSupportImpl.getInstance().find(FoundModule.class, "menu_module", null,
                        "source=?", new String[]
                        { source }, null, null, "sort DESC ", null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.e(e);
        }
        return menuListBeans;
    }

    /**
     * Looks up a module by code alone, across all sources. Null is returned if the query throws.
     */
    public static FoundModule getFoundModule(String itemCode)
    {
        FoundModule module = null;
        try
        {
            module = CommonDaoSupportImpl.getInstance().findSingle(FoundModule.class, "menu_module", "code=?", new String[]
            { itemCode });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.e(e);
        }
        return module;
    }

    public static void updateFoundModules(List<FoundModule> foundModuleList, String source)
    {
        // For an empty list, rows are cleared only for the sources "type_sts", "type_ops" and
        // "type_goods". Every other source keeps its stored rows.
        if (CollectionUtils.isEmpty(foundModuleList))
        {
            if ("type_sts".equals(source) || "type_ops".equals(source) || "type_goods".equals(source))
            {
                deleteAllFoundModules(source);
            }
            return;
        }
        // The delete runs before the replace so that modules missing from the new list do not stay
        // in the table.
        deleteAllFoundModules(source);
        replaceAllFoundModules(foundModuleList, source);
    }

    public static void deleteAllFoundModules(String source)
    {
        CommonDaoSupportImpl.getInstance().delete("menu_module", "source=?", new String[]
        { source });
    }

    public static void replaceAllFoundModules(List<FoundModule> foundModuleList, String type)
    {
        if (CollectionUtils.isEmpty(foundModuleList))
        {
            return;
        }
        // Null entries are skipped while positionType is stamped. The list itself is still passed
        // to replace unchanged.
        for (FoundModule module : foundModuleList)
        {
            if (module == null)
            {
                continue;
            }
            module.positionType = type;
        }
        try
        {
            CommonDaoSupportImpl.getInstance().replace("menu_module", foundModuleList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }

    /**
     * Failures here are only printed, not sent to LogUtil as in the other writes.
     */
    public static void replaceFoundModule(FoundModule foundModule)
    {
        try
        {
            CommonDaoSupportImpl.getInstance().replace("menu_module", foundModule);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static String findSocialGameBackgroundImage(String moduleName)
    {
        try
        {
            CommonDaoSupportImpl.getInstance().findSingle(FoundModule.class, "menu_module", "background_image=?", new String[]
            { moduleName });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * This overload needs both source and code to match. It returns null if the query throws.
     */
    public static FoundModule getFoundModules(String code, String source)
    {
        FoundModule foundModule = null;
        try
        {
            foundModule = CommonDaoSupportImpl.getInstance().findSingle(FoundModule.class, "menu_module", "source=? AND code=?", new String[]
            { source, code });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.e(e);
        }
        return foundModule;
    }
}
