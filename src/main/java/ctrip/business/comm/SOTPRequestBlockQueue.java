/*
 * Holds SOTP requests back while a block flag is set and later sends them through SOTPClient.
 * Callers store a request with its callback via putIntoBlockQueue, and swipeBlockQueue sends each
 * stored item and then drops it. Service code 18088 is never held. The cid flag is only stored and
 * read here.
 */
package ctrip.business.comm;

import android.text.TextUtils;

import ctrip.business.BusinessRequestEntity;
import ctrip.foundation.ProguardKeep;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SOTPRequestBlockQueue {
    private boolean needBlock = false;
    private boolean needBlockCid = false;
    /**
     * Copy-on-write lets other threads add items while a swipe is iterating, without iteration
     * errors.
     */
    private List<RequestBlockItem> requestBlockItems = new CopyOnWriteArrayList<>();

    @ProguardKeep
    public static class RequestBlockItem {
        final BusinessRequestEntity requestEntity;
        final SOTPClient.SOTPCallback sotpCallback;

        public RequestBlockItem(BusinessRequestEntity requestEntity, SOTPClient.SOTPCallback sotpCallback) {
            this.requestEntity = requestEntity;
            this.sotpCallback = sotpCallback;
        }
    }

    public static class InstanceHolder {
        public static final SOTPRequestBlockQueue instance = new SOTPRequestBlockQueue();

        private InstanceHolder() {
        }
    }

    public static SOTPRequestBlockQueue getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isNeedBlockCid() {
        return this.needBlockCid;
    }

    /**
     * A null request or an empty service code falls back to the flag. Code 18088 is compared
     * ignoring case. For example, with the flag true, 18088 gives false and 12345 gives true.
     */
    public boolean needBlock(BusinessRequestEntity requestEntity) {
        if (requestEntity == null || TextUtils.isEmpty(requestEntity.getHttpServiceCode())) {
            return this.needBlock;
        }
        if ("18088".equalsIgnoreCase(requestEntity.getHttpServiceCode())) {
            return false;
        }
        return this.needBlock;
    }

    /**
     * When needBlock is false, nothing is stored and the call has no effect.
     */
    public void putIntoBlockQueue(BusinessRequestEntity requestEntity, SOTPClient.SOTPCallback sotpCallback) {
        if (needBlock(requestEntity)) {
            this.requestBlockItems.add(new RequestBlockItem(requestEntity, sotpCallback));
        }
    }

    public void setNeedBlock(boolean needBlock) {
        this.needBlock = needBlock;
    }

    public void setNeedBlockCid(boolean needBlockCid) {
        this.needBlockCid = needBlockCid;
    }

    /**
     * The loop walks a snapshot of the list. Each sent item is then removed, so any item added
     * while the loop ran stays queued.
     */
    public void swipeBlockQueue() {
        for (RequestBlockItem requestBlockItem : this.requestBlockItems) {
            SOTPClient.getInstance().sendSOTPRequest(requestBlockItem.requestEntity, requestBlockItem.sotpCallback);
            // RequestBlockItem does not override equals, so remove matches by identity and drops
            // only this exact item.
            this.requestBlockItems.remove(requestBlockItem);
        }
    }
}
