/*
 * Service for Theme records that forwards the error-and-process query to ITDBMgr. It also updates
 * a theme's praise fields in place before saving it through the inherited doSaveVData.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.ThemeService;
import com.lordator.misu.mgr.ITDBMgr;
import com.lordator.msc.common.msc.vos.mx.Theme;

import java.util.Date;
import java.util.List;

public class ThemeServiceImpl extends VDataServiceImpl<Theme> implements ThemeService {

    @Override
    public List<Theme> getAllErrorAndProcessTheme() {
        return ITDBMgr.getAllErrorAndProcessTheme();
    }

    @Override
    public boolean doUpdatePraise(Theme theme, String praisePersons, long timeDate) {
        // A null theme, or one without a positive timeKey, is left untouched and false is
        // returned.
        if(theme != null && theme.timeKey > 0){
            // praisePersons is a comma-separated list of users
            if(praisePersons!=null && praisePersons.length() != 0){
                // String.split drops trailing empty strings. "a,b,c" gives 3, "a,b," gives 2, and
                // "," gives an empty array, so praiseNum becomes 0.
                String[] persons = praisePersons.split(",");
                if(persons != null && persons.length >0){
                    theme.praiseNum = persons.length;
                }else{
                    theme.praiseNum =0;
                }
            }else{
                theme.praiseNum =0;
            }
            theme.praisePerson = praisePersons;
            theme.updDate = new Date(timeDate);
            // The theme is saved and the method reports success.
            doSaveVData(theme,Theme.class);
            return true;
        }
        return false;
    }
}
