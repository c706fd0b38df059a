/*
 * Keeps an in-memory, process-wide record of the decompression type used by each module, keyed by
 * a normalized module name. Only names starting with "rn_" are stored or found. Both save and get
 * normalize through formatModuleName, so "rn_a.zip" and "rn_a" share one entry. main and test
 * exercise this from ten threads at once.
 */
package ctrip.android.pkg.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DecompressCacheUtil {

    /**
     * The synchronized wrapper lets several threads save and query at once. Values are type
     * strings such as "ctz", "zip" or "7z".
     */
    private static final Map<String ,String> fModuleDecompressTypeMap = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * 格式化模块名称
     * @param moduleName
     * @return
     */
    private static String formatModuleName(String moduleName){
        // Returns null for any name without the rn_ prefix; otherwise it cuts at the first dot, so
        // "rn_module2.zip.zip" becomes "rn_module2".
        if(moduleName == null){
            return null;
        }
        if(!moduleName.startsWith("rn_")){
            return null;
        }

        if(moduleName.contains(".")){
            return moduleName.substring(0, moduleName.indexOf("."));
        }else {
            return  moduleName;
        }
    }

    public static String getModuleDecompressType(String moduleName) {
        if (moduleName == null) {
            return "unknown";
        } else  {
            moduleName = formatModuleName(moduleName);
            Map<String, String> option = fModuleDecompressTypeMap;
            // A name without the prefix normalizes to null. saveModuleDecompressType never stores
            // a null key, so such names always report "unknown".
            if (!option.containsKey(moduleName)) {
                return "unknown";
            } else {
                return option.get(moduleName);
            }
        }
    }

    public static void main(String[] args){
        for(int i = 0; i < 10; i ++){
            final int finalI = i;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DecompressCacheUtil.test(finalI);
                }
            }).start();
        }
    }

    public static void saveModuleDecompressType(String moduleName,String type){
        if(moduleName == null || type == null){
            return;
        }
        moduleName =  formatModuleName(moduleName);
        // Names without the prefix are dropped here rather than stored under a null key.
        if(moduleName == null){
            return;
        }
        fModuleDecompressTypeMap.put(moduleName,type);
    }


    /**
     * Each thread should print A ctz, B zip, C unknown (module3 lacks the prefix) and D 7z.
     */
    public static void test(int index){
        saveModuleDecompressType("rn_module1","ctz");
        saveModuleDecompressType("rn_module2.zip.zip","zip");
        saveModuleDecompressType("module3.zip","ctz");
        saveModuleDecompressType("rn_module4.zip","7z");

        String a =  getModuleDecompressType("rn_module1");
        String b = getModuleDecompressType("rn_module2.zip.zip");
        String c = getModuleDecompressType("module3.zip");
        String d = getModuleDecompressType("rn_module4.zip");
        System.out.println("index:"+ index + " A:"+a  + " B:"+b + " C:"+ c+ " D:"+d);
        System.out.println("index:"+ index + "  "+ fModuleDecompressTypeMap);

    }

}
