/*
 * Buckets devices for AB tests. The client id is hashed with BKDR, and that hash, optionally
 * divided, picks an entry from a config list by modulo.
 */
package ctrip.android.pkg.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.ClientIdProvider;

/**
 * 包服务ABTest帮助类
 */
public class PKGClientABTest {

    /**
     * bkdrhash转hash
     * @param value
     * @return
     */
    public static int BKDRHash(@NonNull String value){
        int hash =0;
    
        for(int i = 0; i < value.length(); i ++){
            // int arithmetic wraps on overflow, and the sign mask below keeps the result
            // non-negative. For example, "ab" gives 97*131+98 = 12805.
            hash = hash * 131 + value.charAt(i);
        }
    
        return hash & 0x7fffffff;
    
    }

    /**
     * 按照设备clientId做基础hash 直接取模得出对应testlist数组中的位置，达到abtest
     * @return
     */
    public static int abTestNumberByClientId(){
        String deviceId = ClientIdProvider.getClientId();
        // An empty id, or one equal to this fixed constant, yields 0, which getAbTestFromConfig
        // treats as having no assignment.
        if(!TextUtils.isEmpty(deviceId) && !"00000000000000000000".equals(deviceId)){
            return BKDRHash(deviceId);
        }
        return 0;
    }

    /**
     * 通过对应的ABTAegList 获取一条
     * @param abtestList
     * @param division 除数，用来均衡基础结果
     * @param <T>
     * @return
     */
    public static <T> T getAbTestFromConfig(List<T> abtestList,int division){
        if(abtestList == null || abtestList.size() == 0){
            return null;
        }
        if(abtestList.size() == 1){
            return abtestList.get(0);
        }
        // With two or more entries, a zero id returns null; a single entry is returned to every
        // device. Example: id 12805 with division 10 gives 1280, and with three entries 1280 % 3
        // selects index 2.
        int abTestId = abTestNumberByClientId();
        if(abTestId == 0){
            return null;
        }
        if(division !=0){
            abTestId = abTestId /division;
        }
        int abTestIndex = abTestId % abtestList.size();
        return  abtestList.get(abTestIndex);
    }


}
