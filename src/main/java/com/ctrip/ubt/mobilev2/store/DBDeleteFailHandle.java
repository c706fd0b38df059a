/*
 * Tracks, per priority, the IDs of messages whose database deletion failed, so that later reads
 * skip them and a later pass deletes them again. The IDs live in two static sets.
 * constructDeleteFailMsgIDSet loads them from one file per priority in the app's files directory,
 * addDeleteFailMsgIds grows them, and saveDeleteMsgToFileWhenEnterBackground writes them back.
 * filterMessages drops tracked IDs, then holds back messages whose retry backoff has not elapsed.
 * reDeleteMsgIDs reads a file, deletes it and retries the deletes in batches, and the count
 * methods move set sizes and a skip counter through settings.
 */
package com.ctrip.ubt.mobilev2.store;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTPriorityType;
import com.ctrip.ubt.mobile.service.ConfigService;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.NumberUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBDeleteFailHandle {

    public final static String DeleteFailMsgCountKey = "deleteFailMsgCount";
    public final static String DeleteFailRTMsgCountKey = "deleteFailRTMsgCount";
    public final static String ReduceDuplicateCountKey = "reduceDuplicateCount";

    private final static String LOG_TAG = "DBDeleteFailHandle";

    /**
     * Once a set holds more than this many IDs, addDeleteFailMsgIds writes the set to file instead
     * of adding to it.
     */
    private static int MAXDeleteFailMsgSize = 10000;

    /**
     * NORMAL uses the first set and REALTIME the second; any other priority has none.
     */
    private static Set<Long> deleteFailMsgIdsSet = new HashSet<Long>();
    private static Set<Long> deleteFailRTMsgIdsSet = new HashSet<Long>();

    /**
     * Base backoff in milliseconds, scaled by powers of two in filterRetryMessagesByTs.
     */
    private static long RetryIntervalTS = 10000L;

    /**
     * Counts messages dropped by filterDeleteFailMessages, nulls included, until
     * saveDeleteMsgIDsCountToSP copies it to settings.
     */
    private long reduceDuplicateCount = 0;

    private void deleteSaveFile(UBTPriorityType ubtPriorityType){

        String filePath = getDeleteFailMsgIdFilePath(ubtPriorityType);
        if(TextUtils.isEmpty(filePath)){
            return;
        }

        try{

            File saveFile = new File(filePath);
            if(saveFile.exists()){
                saveFile.delete();
            }

        }catch (Throwable t){
            LogCatUtil.e(LOG_TAG, "deleteSaveFile exception", t);
        }

    }

    /**
     * Returns the input list itself when optimization is off, the list is null or empty, or no IDs
     * are tracked; otherwise a new list without nulls and tracked IDs. With tracked {5} and [m3,
     * m5, null] it returns [m3] and adds 2 to the counter. An exception midway returns what was
     * gathered.
     */
    private List<Message> filterDeleteFailMessages(List<Message> dataList, UBTPriorityType ubtPriorityType) {

        List<Message> reList = new ArrayList<Message>();

        try {

            if (!DispatcherContext.getInstance().openDBOptimize()) {
                return dataList;
            }

            if (dataList == null || dataList.isEmpty()) {
                return dataList;
            }

            Set<Long> deleteFailMsgIds = getMsgIdsSetByPriority(ubtPriorityType);
            if (deleteFailMsgIds == null || deleteFailMsgIds.isEmpty()) {
                return dataList;
            }

            for (int i = 0; i < dataList.size(); i++) {

                Message m = dataList.get(i);
                if (m != null && !deleteFailMsgIds.contains(m.getId())) {
                    reList.add(m);
                } else {
                    reduceDuplicateCount++;
                }

            }

        }catch (Throwable t){
            LogCatUtil.e(LOG_TAG, "filterDeleteFailMessages exception", t);
        }

        return reList;
    }

    /**
     * NORMAL maps to files/deleteFailMsg_ubt and REALTIME to files/deleteFailRTMsg_ubt; other
     * priorities or a null context give an empty path, which callers treat as no file.
     */
    private String getDeleteFailMsgIdFilePath(UBTPriorityType ubtPriorityType){

        String fileName = "";

        if(UBTPriorityType.NORMAL == ubtPriorityType){
            fileName = "deleteFailMsg_ubt";
        }else if(UBTPriorityType.REALTIME == ubtPriorityType){
            fileName = "deleteFailRTMsg_ubt";
        }

        if(TextUtils.isEmpty(fileName)){
            return "";
        }

        Context context = DispatcherContext.getInstance().getContext();
        if(context == null){
            return "";
        }

        return context.getFilesDir().getAbsolutePath() + File.separator + fileName;


    }

    public static DBDeleteFailHandle getInstance() {
        return DBDeleteFailHandleHolder.INSTANCE;
    }

    private Set<Long> getMsgIdsSetByPriority(UBTPriorityType ubtPriorityType) {

        if (UBTPriorityType.NORMAL == ubtPriorityType) {
            return deleteFailMsgIdsSet;
        }

        if (UBTPriorityType.REALTIME == ubtPriorityType) {
            return deleteFailRTMsgIdsSet;
        }

        return null;
    }

    /**
     * Deletes in batches of up to 990 and sums the sizes of batches that report success: 2000 IDs
     * go as 990, 990 and 20, and a failed middle batch gives 1010. An exception stops the loop and
     * returns the count so far.
     */
    private int innerDeleteMessages(List<Long> list,UBTPriorityType ubtPriorityType){

        int deleteMsgCount = 0;

        try{

            int step = 990;
            int cur = 0;
            while(cur < list.size()){

                // Shrinks the last batch to what remains so subList stays in range.
                if(cur + step > list.size()){
                    step = list.size() - cur;
                }

                //分批删除，每批最多990条
                List<Long> deleteList = list.subList(cur,cur+step);
                boolean isDeleteSuccess = DBManager.deleteMessages(deleteList,ubtPriorityType);
                if(isDeleteSuccess){
                    deleteMsgCount += deleteList.size();
                }

                cur = cur + step;
            }

        }catch (Throwable t){
            LogCatUtil.e(LOG_TAG, "innerDeleteMessages exception", t);
        }

        return deleteMsgCount;

    }

    /**
     * Merges file entries into the existing set rather than replacing it; blank lines are skipped.
     */
    private void readLastDeleteFailMsgIDFromFile(UBTPriorityType ubtPriorityType){

        try{

            List<String> deleteFailMsgIds = readDeleteFailMsgIdFromFile(ubtPriorityType);
            if(deleteFailMsgIds == null || deleteFailMsgIds.isEmpty()){
                return;
            }

            Set<Long> existDeleteFailMsgIds = getMsgIdsSetByPriority(ubtPriorityType);
            for (int i = 0; i < deleteFailMsgIds.size(); i++) {
                String id = deleteFailMsgIds.get(i);
                if (!TextUtils.isEmpty(id) && existDeleteFailMsgIds != null) {
                    existDeleteFailMsgIds.add(NumberUtil.formatToLong(id));
                }
            }

        }catch (Throwable t){
            LogCatUtil.e(LOG_TAG, "readLastDeleteFailMsgIDFromFile exception", t);
        }

    }

    /**
     * Clears the old set before swapping in a new one, so a reference obtained earlier also sees
     * it empty.
     */
    private void resetMsgIdsSetByPriority(UBTPriorityType ubtPriorityType){

        try{

            if(UBTPriorityType.NORMAL == ubtPriorityType){
                deleteFailMsgIdsSet.clear();
                deleteFailMsgIdsSet = new HashSet<Long>();
            }else if(UBTPriorityType.REALTIME == ubtPriorityType){
                deleteFailRTMsgIdsSet.clear();
                deleteFailRTMsgIdsSet = new HashSet<Long>();
            }

        }catch (Throwable t){
            LogCatUtil.e(LOG_TAG, "resetMsgIdsSetByPriority exception", t);
        }

    }

    /**
     * Above 10000 IDs the new IDs are not added. The current set is written to file only if no
     * file exists yet, because append true skips an existing file, and the set is not cleared.
     */
    public void addDeleteFailMsgIds(List<Long> msgIds,UBTPriorityType ubtPriorityType){

        try{

            if(msgIds == null || msgIds.isEmpty() || !DispatcherContext.getInstance().openDBOptimize()){
                return;
            }

            Set<Long> existDeleteFailMsgIds = getMsgIdsSetByPriority(ubtPriorityType);
            if(existDeleteFailMsgIds == null){
                return;
            }
            if(existDeleteFailMsgIds.size() > MAXDeleteFailMsgSize){
                saveDeleteFailMsgIdToFile(existDeleteFailMsgIds,ubtPriorityType, true);
            }else{
                existDeleteFailMsgIds.addAll(msgIds);
            }

        }catch (Throwable t){
            LogCatUtil.e(LOG_TAG, "addDeleteFailMsgIds exception", t);
        }

    }

    /**
     * Call before filtering so that IDs saved by earlier runs are skipped.
     */
    public void constructDeleteFailMsgIDSet(){

        if (!DispatcherContext.getInstance().openDBOptimize()) {
            return;
        }

        readLastDeleteFailMsgIDFromFile(UBTPriorityType.NORMAL);
        readLastDeleteFailMsgIDFromFile(UBTPriorityType.REALTIME);

    }

    public List<Message> filterMessages(List<Message> dataList,UBTPriorityType ubtPriorityType){

        // Tracked IDs go first, so the backoff filter sees only the remaining messages.
        dataList = filterDeleteFailMessages(dataList, ubtPriorityType);

        dataList = filterRetryMessagesByTs(dataList, ubtPriorityType);

        return dataList;
    }

    public List<Message> filterRetryMessagesByTs(List<Message> dataList,UBTPriorityType ubtPriorityType){

        List<Message> reList = new ArrayList<Message>();
        try{

            // When the feature is off or the list is null or empty, the input comes back
            // unchanged, nulls included; otherwise nulls are dropped, and an exception midway
            // returns what was gathered.
            if(!DispatcherContext.getInstance().openRetryIntervalResize()){
                return dataList;
            }

            if(dataList == null || dataList.isEmpty()){
                return dataList;
            }

            for (int i = 0; i < dataList.size(); i++) {

                Message m = dataList.get(i);
                if(m == null){
                    continue;
                }

                int retry = m.getRetry();
                retry = Math.min(retry,18);

                // Below 3 retries a message always passes. Otherwise it waits until offerTime +
                // 2^(retry/2) × 10000 ms, with integer halving and retry capped at 18: retry 5
                // waits 40000 ms, and 18 or more waits 5120000 ms.
                if(retry >= 3){

                    long nextRetryTs = (long) (m.getOfferTime() + Math.pow(2D, retry/2)*RetryIntervalTS);
                    if(nextRetryTs <= System.currentTimeMillis()){
                        reList.add(m);
                    }

                }else{
                    reList.add(m);
                }


            }


        }catch (Throwable t){
            LogCatUtil.e(LOG_TAG, "filterRetryMessagesByTs exception", t);
        }


        return reList;
    }

    /**
     * Read and reset: each counter above zero is returned as text and set to "0", so a second call
     * returns an empty map until saveDeleteMsgIDsCountToSP stores values again.
     */
    public Map<String, String> getDeleteMsgIDsCountFromSP(){

        Map<String, String> sp = new HashMap<String, String>();

        try{

            long deleteFailMsgCount = ConfigService.getSettingsLongValue(DispatcherContext.getInstance().getContext(),
                    DeleteFailMsgCountKey,0L);
            long deleteFailRTMsgCount = ConfigService.getSettingsLongValue(DispatcherContext.getInstance().getContext(),
                    DeleteFailRTMsgCountKey,0L);

            long reDuplicateCount = ConfigService.getSettingsLongValue(DispatcherContext.getInstance().getContext(),
                    ReduceDuplicateCountKey,0L);

            if(deleteFailMsgCount > 0){
                sp.put(DeleteFailMsgCountKey,String.valueOf(deleteFailMsgCount));
                ConfigService.updateSettings(DispatcherContext.getInstance().getContext(),DeleteFailMsgCountKey,"0");
            }

            if(deleteFailRTMsgCount > 0){
                sp.put(DeleteFailRTMsgCountKey,String.valueOf(deleteFailRTMsgCount));
                ConfigService.updateSettings(DispatcherContext.getInstance().getContext(),DeleteFailRTMsgCountKey,"0");
            }

            if(reDuplicateCount > 0){
                sp.put(ReduceDuplicateCountKey,String.valueOf(reDuplicateCount));
                ConfigService.updateSettings(DispatcherContext.getInstance().getContext(),ReduceDuplicateCountKey,"0");
            }

        }catch (Throwable t){
            LogCatUtil.e(LOG_TAG, "saveDeleteMsgIDsCountToSP exception", t);
        }

        return sp;
    }

    /**
     * Returns an empty status for a null priority, optimization off, or a file with no entries.
     */
    public DeleteMsgStatusModel reDeleteMsgIDs(UBTPriorityType ubtPriorityType){

        DeleteMsgStatusModel result = new DeleteMsgStatusModel();

        if(ubtPriorityType == null || !DispatcherContext.getInstance().openDBOptimize()){
            return result;
        }

        List<String> deleteFailMsgIdFromFile = readDeleteFailMsgIdFromFile(ubtPriorityType);
        if(deleteFailMsgIdFromFile == null || deleteFailMsgIdFromFile.isEmpty()){
            return result;
        }

        List<Long> deleteFailMsgIds = new ArrayList<Long>();
        // Lines that Long.parseLong rejects are skipped, so the reported total counts only parsed
        // IDs.
        for (int i = 0; i < deleteFailMsgIdFromFile.size(); i++) {

            Long id = null;
            try{
                id = Long.parseLong(deleteFailMsgIdFromFile.get(i));
            }catch (Exception e){}

            if(id != null){
                deleteFailMsgIds.add(id);
            }

        }

        try{

            // The file goes before the database deletes run, so IDs that fail again are not kept
            // on disk here; the in-memory set is unchanged.
            deleteSaveFile(ubtPriorityType);

            int deleteSucCount = innerDeleteMessages(deleteFailMsgIds, ubtPriorityType);

            result.setDeleteMsgCount(deleteFailMsgIds.size());
            // With 1500 IDs and the second batch failing, the success count is 990 and the flag is
            // false.
            result.setDeleteMsgSuccess(deleteSucCount == deleteFailMsgIds.size());
            result.setPriorityType(ubtPriorityType);
            result.setDeleteMsgSuccessCount(deleteSucCount);

        }catch (Throwable t){
            LogCatUtil.e(LOG_TAG,"reDeleteMsgIDs exception", t);
        }

        return result;
    }

    /**
     * Returns raw lines; a missing file or read error yields whatever was read, often nothing.
     */
    public List<String> readDeleteFailMsgIdFromFile(UBTPriorityType ubtPriorityType){

        List<String> list = new ArrayList<String>();

        String filePath = getDeleteFailMsgIdFilePath(ubtPriorityType);
        if(TextUtils.isEmpty(filePath)){
            return list;
        }

        try {
            File f = new File(filePath);
            InputStreamReader read = new InputStreamReader(new FileInputStream(f));
            BufferedReader br = new BufferedReader(read);
            String line = "";
            while ((line = br.readLine()) != null) {
                list.add(line);
            }
        } catch (Exception e) {

        }
        return list;
    }

    public void saveDeleteFailMsgIdToFile(Set<Long> deleteFailMsgIds,UBTPriorityType ubtPriorityType,boolean append){

        // A null or empty set writes nothing and leaves any existing file as it was.
        if(deleteFailMsgIds == null || deleteFailMsgIds.isEmpty()){
            return;
        }

        String filePath = getDeleteFailMsgIdFilePath(ubtPriorityType);
        if(TextUtils.isEmpty(filePath)){
            return;
        }

        File saveFile = new File(filePath);
        if(!saveFile.exists()){
            try{saveFile.createNewFile();}catch(Exception e){}
        }else{
            // With append true an existing file is kept untouched; IDs are written only into a
            // newly created file.
            if(append){
                return;
            }
        }

        BufferedWriter out = null;
        try {
            // FileWriter without an append flag truncates, so the file is rewritten with one ID
            // per line.
            out = new BufferedWriter(new FileWriter(saveFile));
            for(Long deleteFailMsgId : deleteFailMsgIds) {
                out.write(String.valueOf(deleteFailMsgId));
                out.newLine();
                out.flush();
            }
            out.close();
        } catch (Exception e) {
        }finally{
            try {
                if(out != null){
                    out.close();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Stores current set sizes and the skip counter under the keys getDeleteMsgIDsCountFromSP
     * reads; zero values are left out of the map.
     */
    public void saveDeleteMsgIDsCountToSP(){

        Map<String, String> sp = new HashMap<String, String>();
        try{

            if(deleteFailMsgIdsSet != null && deleteFailMsgIdsSet.size() > 0){
                sp.put(DeleteFailMsgCountKey,String.valueOf(deleteFailMsgIdsSet.size()));
            }

            if(deleteFailRTMsgIdsSet != null && deleteFailRTMsgIdsSet.size() > 0){
                sp.put(DeleteFailRTMsgCountKey,String.valueOf(deleteFailRTMsgIdsSet.size()));
            }

            if(reduceDuplicateCount > 0){
                sp.put(ReduceDuplicateCountKey,String.valueOf(reduceDuplicateCount));
            }

            ConfigService.addInfoToSettings(DispatcherContext.getInstance().getContext(),sp);

        }catch (Throwable t){
            LogCatUtil.e(LOG_TAG, "saveDeleteMsgIDsCountToSP exception", t);
        }

    }

    /**
     * Overwrites each priority's file with its set; an empty set leaves the file alone.
     */
    public void saveDeleteMsgToFileWhenEnterBackground(){
        saveDeleteFailMsgIdToFile(deleteFailMsgIdsSet, UBTPriorityType.NORMAL, false);
        saveDeleteFailMsgIdToFile(deleteFailRTMsgIdsSet, UBTPriorityType.REALTIME, false);
    }

    /**
     * The JVM creates the instance once, when getInstance first loads this class.
     */
    public static class DBDeleteFailHandleHolder {
        private static final DBDeleteFailHandle INSTANCE = new DBDeleteFailHandle();

        private DBDeleteFailHandleHolder() {
        }
    }

}
