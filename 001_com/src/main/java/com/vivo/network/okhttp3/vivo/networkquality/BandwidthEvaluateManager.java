/*
 * Keeps a bounded queue of transfer records, shared through getInstance, that holds at most 100
 * entries and evicts the oldest first, and turns those records into speed estimates. Producers
 * call addTransferInfo. The query methods snapshot the queue under the instance monitor and filter
 * records by the current network id from NetEnvironmentParamsManager and by age against a window
 * given in seconds. When no record falls inside the window, they fall back to older records. The
 * chosen records go through calculateNetworkQualityData, which sums bytes and durations into KB/s.
 * The global query first merges overlapping records with reverseCombinationList and also counts
 * distinct connections and request keys.
 */
package com.vivo.network.okhttp3.vivo.networkquality;

import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 此类提供了网络质量数据生成的基础数据和方法
 */
public class BandwidthEvaluateManager {

    private static final String TAG = "BandwidthEvaluateManager";
    /**
     * Capacity of the queue; addTransferInfo evicts the head once the size reaches this value, so
     * the queue never holds more than 100 entries.
     */
    public static final int DEFAULT_TRANSFER_INFO_LIST_LENGTH = 100;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile BandwidthEvaluateManager sInstance = null;

    /**
     * 此队列保存的是网络每次收发的字节统计信息
     */
    private LinkedList<TransferInfo> transferInfoLinkedList = new LinkedList<TransferInfo>();

    /**
     * 计算质量数据
     * @param currentTime 当前时间，单位毫秒
     * @param transferInfoArrayList 参与计算的传输信息
     */
    private NetworkQualityOutParameter calculateNetworkQualityData( Long currentTime,
                                                                    ArrayList<TransferInfo> transferInfoArrayList){
        // Starts with -1 in every field; speed and time stay -1 when the list is empty or the
        // summed duration is zero, and the counts stay -1 for callers that don't set them.
        NetworkQualityOutParameter outParameter = new NetworkQualityOutParameter(-1, -1,-1, -1);
        long timeSum = 0;
        long byteSum = 0;
        for (int i = transferInfoArrayList.size() - 1; i >= 0; i--) {
            TransferInfo transferInfo = transferInfoArrayList.get(i);
            // Durations are added per record, so overlapping records would count their shared time
            // twice; getGlobalNetworkSpeed merges overlaps first, getCallNetworkSpeed does not.
            timeSum = timeSum + (transferInfo.transferEndTime - transferInfo.transferStartTime);
            byteSum = byteSum + transferInfo.bytesTransfererd;
        }
        if (timeSum > 0 && byteSum >= 0) {
            // Dividing bytes by 1024 and milliseconds by 1000 gives KB/s; for example 2048 bytes
            // over 500 ms gives 2 / 0.5 = 4 KB/s.
            float speed = byteSum / 1024f / ((float)timeSum / 1000f);
            outParameter.networkSpeed = speed;
        }
        if (transferInfoArrayList.size() > 0) {
            // Index 0 is the earliest-added record, so time is how far back in ms the used data
            // reaches from currentTime; a first record that started 2500 ms ago gives 2500.
            outParameter.time = (int) (currentTime - transferInfoArrayList.get(0).transferStartTime);
        }
        return outParameter;
    }

    /**
     * 获取单例对象句柄
     *
     * @return 单例对象句柄
     */
    public static BandwidthEvaluateManager getInstance() {
        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check keeps two racing threads from creating two instances.
        if (sInstance == null) {
            synchronized (BandwidthEvaluateManager.class) {
                if (sInstance == null) {
                    sInstance = new BandwidthEvaluateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Records one read interval; records are appended in call order, and the query methods treat
     * index 0 as the oldest and merge neighbours on that basis.
     */
    public void addTransferInfo(int connectionType,
                                int connectionHashCode,
                                String requestUniqueKey,
                                Long beginReadTimeStamp,
                                Long endReadTimeStamp,
                                long transferedBytes) {
        synchronized (this) {
            // Eviction happens before the validity check, so a full queue drops its head even when
            // the new record is then rejected.
            if (this.transferInfoLinkedList.size() == DEFAULT_TRANSFER_INFO_LIST_LENGTH) {
                this.transferInfoLinkedList.remove(0);
            }
            // Rejects an unset start (0 or less) and an interval that ends before it starts; equal
            // timestamps are kept, giving a record that adds bytes but no time.
            if(beginReadTimeStamp > 0 && beginReadTimeStamp <= endReadTimeStamp){
                TransferInfo transferInfo = new TransferInfo(connectionType,
                        connectionHashCode,
                        requestUniqueKey,
                        beginReadTimeStamp,
                        endReadTimeStamp,
                        transferedBytes);
                this.transferInfoLinkedList.add(transferInfo);
            }
        }
    }

    /**
     * 针对倒序的list 重新合并 返回正序的
     * @param transferInfoArrayList
     */
    private void reverseCombinationList(ArrayList<TransferInfo> transferInfoArrayList){
        // Walks from the end toward the front, comparing each record with the one before it; after
        // a merge the combined record sits at i-1 and is compared with i-2 on the next pass, so a
        // chain of overlapping neighbours collapses into one record.
        for (int i = transferInfoArrayList.size() - 1; i >= 1; i--) {
            TransferInfo infoI = transferInfoArrayList.get(i);
            TransferInfo infoIi = transferInfoArrayList.get(i - 1);

            long istartTime1_read = infoI.transferStartTime;
            long iendTime1_read = infoI.transferEndTime;
            long ibytes1_read = infoI.bytesTransfererd;
            long istartTime2_read = infoIi.transferStartTime;
            long iendTime2_read =infoIi.transferEndTime;
            long ibytes2_read = infoIi.bytesTransfererd;

            // Overlap means the later record starts no later than the earlier one ends; for
            // example 0–100 ms and 80–200 ms overlap because 80 - 100 <= 0, and they become one
            // record 0–200 ms carrying both byte counts.
            if (istartTime1_read - iendTime2_read <= 0) {
                //对发生重叠的数据进行合并
                transferInfoArrayList.remove(i);
                // Index i is removed first so that index i-1 still points at the earlier record.
                transferInfoArrayList.remove(i - 1);
                // Picks the smaller of the two start times; the end time is always taken from the
                // later record.
                if (istartTime1_read - istartTime2_read <= 0) {
                    // Merged records carry connection type 0, connection id 0 and an empty key,
                    // which is why the caller counts connections and keys before merging.
                    TransferInfo combinedInfo = new TransferInfo(0, 0, "",
                            istartTime1_read, iendTime1_read, ibytes2_read + ibytes1_read);
                    transferInfoArrayList.add(i - 1, combinedInfo);
                } else {
                    TransferInfo combinedInfo = new TransferInfo(0, 0, "",
                            istartTime2_read, iendTime1_read, ibytes1_read + ibytes2_read);
                    transferInfoArrayList.add(i - 1, combinedInfo);
                }
            }
        }
    }

    public synchronized void clearTransferInfo() {
        if (transferInfoLinkedList != null) {
            transferInfoLinkedList.clear();
        }
    }

    /**
     * 调用此方法时，需要保证synchronized(BandwidthEvaluateManager.this)，否则可能出现同步问题
     * @return
     */
    public ArrayList<TransferInfo> getAllTransferInfoArrayList() {
        // Returns a new list holding the same TransferInfo objects, so callers can reorder or drop
        // entries without changing the queue.
        ArrayList<TransferInfo> transferInfoArrayList = new ArrayList<TransferInfo>();
        transferInfoArrayList.addAll(this.transferInfoLinkedList);
        return transferInfoArrayList;
    }
    /**
     *      已经具有该网络的连接，按照当前时机回溯一段时间的带宽使用情况的质量评测方式 ，
     * 定制 网络数据 质量度量数据
     * @param requestUniqueKey
     * @param timeLimit  unit: s
     * @return
     */
    public synchronized NetworkQualityOutParameter getCallNetworkSpeed(String requestUniqueKey, int timeLimit) {
        // The two-argument constructor leaves connectionCount and streamCount at -1, and this
        // method never fills them.
        NetworkQualityOutParameter outParameter = new NetworkQualityOutParameter(-1, -1);
        // An empty queue yields speed -1 and time -1.
        if(transferInfoLinkedList == null || transferInfoLinkedList.size() == 0) {
            return outParameter;
        }
        //当前网络网络类型
        int currentNetworkID = NetEnvironmentParamsManager.getInstance().getNetworkId();
        ArrayList<TransferInfo> aTransferInfoArrayListByRequest = new ArrayList<TransferInfo>();
        // Works on a copy so the loop never alters the queue.
        aTransferInfoArrayListByRequest.addAll(transferInfoLinkedList);
        // supply stays true until a record inside the window is found; it then selects the forward
        // list and stops further records from joining the fallback list.
        Boolean supply = true;
        Long currentTime = System.currentTimeMillis();
        /**
         * 正向调用情况下的结果
         */
        ArrayList<TransferInfo> transferInfoForwardArrayList = new ArrayList<TransferInfo>();
        /**
         * 逆向调用情况下的结果
         */
        ArrayList<TransferInfo> transferInfoRetroverseArrayList = new ArrayList<TransferInfo>();
        //按照requestUniqueKey 挑选数据
        for (TransferInfo info : aTransferInfoArrayListByRequest) {

            Long startTime = info.transferStartTime;
            long elapsedTime = currentTime - startTime;
            // Records whose start time is later than now are skipped.
            if (elapsedTime >= 0) {
                // Only records from the current network id with exactly this request key take
                // part.
                if(!(currentNetworkID == info.connectionType && info.requestUniqueKey.equals(requestUniqueKey))){
                    continue;
                }
                // timeLimit is in seconds; a value of 3 means records started within the last 3000
                // ms.
                if (elapsedTime <= timeLimit * 1000) {//时间 必须大于是基本条件
                    supply = false;
                    transferInfoForwardArrayList.add(info);
                } else {
                    // Because the queue is oldest first, older matching records seen before the
                    // first in-window record still land here, but this list is used only when no
                    // in-window record exists.
                    if (supply) {//当没有正向结果时就需要取逆向的结果了
                        transferInfoRetroverseArrayList.add(info);
                    }
                }
            }
        }
        //当有正向结果的使用正向数据，否则使用逆向数据
        /**
         * 封装网速信息
         */
        NetworkQualityOutParameter methodResultParameter = null;
        if(supply) {
            methodResultParameter = calculateNetworkQualityData(currentTime, transferInfoRetroverseArrayList);
        }else {
            methodResultParameter = calculateNetworkQualityData(currentTime, transferInfoForwardArrayList);
        }
        return methodResultParameter;
    }

    /**
     * 全局网络数据度量方法，基于时间的回溯，按照timeLimit指定的回溯时间
     * @param timeLimit
     * @return
     */
    public synchronized NetworkQualityOutParameter getGlobalNetworkSpeed(int timeLimit){
        // Returned unchanged, with all four fields at -1, when the queue is empty.
        NetworkQualityOutParameter outParameter = new NetworkQualityOutParameter(-1, -1,-1,-1);
        if(transferInfoLinkedList == null || transferInfoLinkedList.size() == 0) {
            return outParameter;
        }
        //当前网络网络类型
        int currentNetworkID = NetEnvironmentParamsManager.getInstance().getNetworkId();
        ArrayList<TransferInfo> aTransferInfoArrayListByRequest = new ArrayList<TransferInfo>();
        aTransferInfoArrayListByRequest.addAll(transferInfoLinkedList);
        //记录正向逆向调用
        Boolean supply = true;
        Long currentTime = System.currentTimeMillis();
        //正向 链接的id 列表
        ArrayList<Integer> transferConnectionIdForwardArrayList = new ArrayList<Integer>();
        ArrayList<String> transferRequestIdForwardArrayList = new ArrayList<String>();
        //逆向 链接的id 列表
        ArrayList<Integer> transferConnectionIdRetroverseArrayList = new ArrayList<Integer>();
        ArrayList<String> transferRequestIdRetroverseArrayList = new ArrayList<String>();
        /**
         * 正向调用情况下的结果
         */
        ArrayList<TransferInfo> transferInfoForwardArrayList = new ArrayList<TransferInfo>();
        /**
         * 逆向调用情况下的结果
         */
        ArrayList<TransferInfo> transferInfoRetroverseArrayList = new ArrayList<TransferInfo>();
        //按照当前网络类型挑选数据
        for (TransferInfo info : aTransferInfoArrayListByRequest) {
            Long startTime = info.transferStartTime;
            long elapsedTime = currentTime - startTime;
            if (elapsedTime >= 0) {
                // Filters only by network id, so records from every request on this network count.
                if(!(currentNetworkID == info.connectionType)){
                    continue;
                }
                int connectionId = info.connectionId;
                String requestId = info.requestUniqueKey;
                if (elapsedTime <= timeLimit * 1000) {//正向时间
                    supply = false;
                    transferInfoForwardArrayList.add(info);
                    // Nonzero connection ids are counted once each.
                    if(connectionId != 0 && !transferConnectionIdForwardArrayList.contains(connectionId)) {//去重
                        transferConnectionIdForwardArrayList.add(connectionId);
                    }
                    // Keys of records with a nonzero connection id are counted once each.
                    if(connectionId != 0 && !requestId.isEmpty() && !transferRequestIdForwardArrayList.contains(requestId)) {//去重
                        transferRequestIdForwardArrayList.add(requestId);
                    }
                    // For a record with connection id 0, a new key adds one key and also appends a
                    // 0 to the connection list, so each such key raises connectionCount by one.
                    if(connectionId == 0 && !requestId.isEmpty() && !transferRequestIdForwardArrayList.contains(requestId)){
                        transferConnectionIdForwardArrayList.add(connectionId);
                        transferRequestIdForwardArrayList.add(requestId);
                    }
                } else {
                    if (supply) {
                        transferInfoRetroverseArrayList.add(info);
                        if(connectionId != 0 && !transferConnectionIdRetroverseArrayList.contains(connectionId)) {//去重
                            transferConnectionIdRetroverseArrayList.add(connectionId);
                        }
                        if(connectionId != 0 && !requestId.isEmpty() && !transferRequestIdRetroverseArrayList.contains(requestId)) {//去重
                            transferRequestIdRetroverseArrayList.add(requestId);
                        }
                        if(connectionId == 0 && !requestId.isEmpty() && !transferRequestIdRetroverseArrayList.contains(requestId)){
                            transferConnectionIdRetroverseArrayList.add(connectionId);
                            transferRequestIdRetroverseArrayList.add(requestId);
                        }
                    }
                }
            }
        }
        //当有正向结果的使用正向数据，否则使用逆向数据
        NetworkQualityOutParameter methodResultParameter = null;
        // Merging overlaps before calculating keeps concurrent transfers from counting shared time
        // twice, so the speed reflects wall-clock throughput across connections.
        if(!supply){
            reverseCombinationList(transferInfoForwardArrayList);
            methodResultParameter = calculateNetworkQualityData(currentTime, transferInfoForwardArrayList);
            // The counts come from the id lists built before merging, because merged records no
            // longer carry ids.
            methodResultParameter.connectionCount = transferConnectionIdForwardArrayList.size();
            methodResultParameter.streamCount = transferRequestIdForwardArrayList.size();
        }else{
            reverseCombinationList(transferInfoRetroverseArrayList);
            methodResultParameter = calculateNetworkQualityData(currentTime, transferInfoRetroverseArrayList);
            methodResultParameter.connectionCount = transferConnectionIdRetroverseArrayList.size();
            methodResultParameter.streamCount = transferRequestIdRetroverseArrayList.size();
        }
        return methodResultParameter;
    }
    /**
     * 查询测算带宽的信息
     * @param timeLimit 请求时间前的时间限制，考虑的数据时间周期，单位：秒
     * @return
     */
    public ArrayList<TransferInfo> getTransferInfoArrayList(int timeLimit){
        ArrayList<TransferInfo> infoArrayList = new ArrayList<TransferInfo>();
        //克隆数据
        synchronized (this) {
            // Copies under the monitor and filters outside it, so the lock is held only for the
            // copy.
            infoArrayList.addAll(transferInfoLinkedList);
        }
        if(infoArrayList.size() == 0){
            // Returns null, not an empty list, when the queue is empty; a list emptied by the
            // filter below is returned empty.
            return null;
        }
        Long currentTime = System.currentTimeMillis();
        for (Iterator iterator = infoArrayList.iterator(); iterator.hasNext();){
            TransferInfo info = (TransferInfo) iterator.next();
            Long startTime = info.transferStartTime;
            long elaspedTime = currentTime - startTime;
            //删除元素
            if(elaspedTime > timeLimit * 1000){
                iterator.remove();
            }
        }
        return infoArrayList;
    }


}
