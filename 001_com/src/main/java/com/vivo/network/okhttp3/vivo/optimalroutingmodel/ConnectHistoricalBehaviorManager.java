/*
 * Keeps connection statistics per server address and network identity, and uses them to choose
 * which of the first two resolved addresses is tried first.
 * maybeNeedSaveConnectHistoricalBehaviorEntry builds a one-request entry from a request's JSON
 * summary, merges it with any stored entry into running counts and averages, stores it in the map
 * and mirrors it to ConnectHistoricalBehaviorDataBase. compareIpQualityAndReorder reads the same
 * map and, on wifi with enough samples for both addresses, swaps positions 0 and 1 when the second
 * scores better. The public methods that read or change the map are synchronized on the instance,
 * and the map itself is a ConcurrentHashMap.
 */
package com.vivo.network.okhttp3.vivo.optimalroutingmodel;

import okhttp3.EventListener;
import com.vivo.network.okhttp3.vivo.severconfig.SecurityConfigManager;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Specification:
 * Manage historical connection information.
 *
 */
public class ConnectHistoricalBehaviorManager {
    private static final String TAG = "NetWork_ConnectHistoricalBehaviorManager";

    /**
     * Keys are ip^networkId; in this class the network id is built as networkId^clientIp, so keys
     * stored from requests look like ip^networkId^clientIp.
     */
    private ConcurrentHashMap<String, ConnectHistoricalBehaviorEntry> mHistoricalBehaviorEntryHashMap = new ConcurrentHashMap<String, ConnectHistoricalBehaviorEntry>();

    /**
     * Lazy holder singleton; class initialization of Holder creates INSTANCE once, thread-safely.
     */
    public static ConnectHistoricalBehaviorManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        private static ConnectHistoricalBehaviorManager INSTANCE = new ConnectHistoricalBehaviorManager();

        private Holder() {
        }
    }

    private ConnectHistoricalBehaviorManager() {


    }

    /**
     * Save the entry to the HashMap.
     */
    public synchronized void saveConnectHistoricalBehaviorEntry(ConnectHistoricalBehaviorEntry entry) {
        // Plain put with no merging, replacing any entry under the same key; restore from the
        // database uses it.
        String key = generateEntryKey(entry.getIp(), entry.getNetworkId());
        mHistoricalBehaviorEntryHashMap.put(key, entry);
    }

    /**
     * Clear connection history HashMap.
     */
    public synchronized void clearEntryHashMap() {
        if (mHistoricalBehaviorEntryHashMap != null) {
            mHistoricalBehaviorEntryHashMap.clear();
        }
    }

    /**
     * Compare the IP quality with each other and reorder.
     */
    public synchronized void compareIpQualityAndReorder(List<InetAddress> inetAddressList, EventListener optimalRoutingModelEventListener) {
        // Check the switch.
        if (!SecurityConfigManager.getInstance().getOptimalRoutingModelEnable()) {
            return;
        }

        // Check network quality (wifi).
        if (!(NetEnvironmentParamsManager.getInstance().isInWifi())) {
            return;
        }

        // Check the dns list size.
        if (inetAddressList.size() < 2) {
            // Only indexes 0 and 1 are ever compared, so addresses from index 2 on keep their
            // order.
            return;
        }

        // Minimum number of recorded attempts each address needs before its ratio is trusted.
        int tmp_confidence_num = SecurityConfigManager.getInstance().getConfidenceNum();

        String tmp_network_id = NetEnvironmentParamsManager.getInstance().getNetworkId();
        String tmp_client_ip = NetEnvironmentParamsManager.getInstance().getClientIp();
        // Built the same way as in maybeNeedSaveConnectHistoricalBehaviorEntry, so lookups find
        // the entries that method stored.
        String tmp_id = tmp_network_id + "^" + tmp_client_ip;

        // Check that the DNS addresses in the DNS list are in HashMap.
        String address1 = inetAddressList.get(0).getHostAddress();
        String key1 = generateEntryKey(address1, tmp_id);
        // Without history for both addresses the list stays as it is and the listener is not
        // notified.
        if (!(mHistoricalBehaviorEntryHashMap.containsKey(key1))) {
            return;
        }
        String address2 = inetAddressList.get(1).getHostAddress();
        String key2 = generateEntryKey(address2, tmp_id);
        if (!(mHistoricalBehaviorEntryHashMap.containsKey(key2))) {
            return;
        }

        // Start reordering the DNS list.
        // 1.begin
        ConnectHistoricalBehaviorEntry entry1 = mHistoricalBehaviorEntryHashMap.get(key1);
        ConnectHistoricalBehaviorEntry entry2 = mHistoricalBehaviorEntryHashMap.get(key2);
        // 2.Are these two entries statistically credible ?
        if (!(entry1.getNum() >= tmp_confidence_num && entry2.getNum() >= tmp_confidence_num)) {
            return;
        }
        // 3.Do you need to swap the ip address position ?
        if (shouldSwap(entry1, entry2)) {
            // Swaps the caller's list in place; the listener hears "effected&&swapped" when it
            // swaps and "effected" when both entries qualified but no swap was needed.
            Collections.swap(inetAddressList, 0, 1);
            optimalRoutingModelEventListener.optimalRoutingModelFlag("effected&&swapped");
        } else {
            optimalRoutingModelEventListener.optimalRoutingModelFlag("effected");
        }
    }

    /**
     * Check if the two addresses need to be swapped.
     * @return Returns true if the two addresses need to be reversed, otherwise false.
     */
    private boolean shouldSwap(ConnectHistoricalBehaviorEntry ipCacheEntry1, ConnectHistoricalBehaviorEntry ipCacheEntry2) {
        // Score is success count over attempt count. Example: 8/10 = 0.8 for the first and 9/10 =
        // 0.9 for the second gives a swap; 0.9 against 0.8 keeps the order.
        double priority_value_one = (double) ipCacheEntry1.getSuccessNum() / (double) ipCacheEntry1.getNum();
        double priority_value_two = (double) ipCacheEntry2.getSuccessNum() / (double) ipCacheEntry2.getNum();
        if (priority_value_one > priority_value_two) {
            return false;
        } else if (Double.compare(priority_value_one, priority_value_two) == 0) {
            // On equal ratios, the sum of the stored average connect and response times decides:
            // 120+80 = 200 against 150 swaps; equal sums keep the order.
            long avg_time1 = ipCacheEntry1.getTcpConnectTime() + ipCacheEntry1.getReceiveResponseTime();
            long avg_time2 = ipCacheEntry2.getTcpConnectTime() + ipCacheEntry2.getReceiveResponseTime();
            if (avg_time1 > avg_time2) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * An entry is first generated based on the connection information and then entered into the HashMap.
     */
    public synchronized void maybeNeedSaveConnectHistoricalBehaviorEntry(JSONObject okhttpInfo, boolean safestorySwitch, int syncConnectTimeoutInSeconds) {
        // The feature switch must be on and a request summary present before anything is recorded.
        if (!(SecurityConfigManager.getInstance().getOptimalRoutingModelEnable()) || okhttpInfo == null) {
            return;
        }

        String tmp_ip = "";
        try {
            // A missing server_ip makes getString throw, which ends the method without recording.
            tmp_ip = okhttpInfo.getString("server_ip");
        } catch (JSONException e) {
            return;
        }
        if (tmp_ip == null || "".equals(tmp_ip)) {
            return;
        }

        // Asks for network parameters when they are empty; the id below is read straight after the
        // request.
        if (NetEnvironmentParamsManager.getInstance().netEnvironmentParamsAreEmpty()) {
            NetEnvironmentParamsManager.getInstance().requestForNetEnvironmentParams();
        }
        String tmp_network_id = NetEnvironmentParamsManager.getInstance().getNetworkId();
        String tmp_client_ip = NetEnvironmentParamsManager.getInstance().getClientIp();
        String tmp_id = tmp_network_id + "^" + tmp_client_ip;

        // Samples off wifi, or with a timing of 1.5 times the timeout or more, are dropped before
        // anything is merged.
        if (!verify(okhttpInfo, syncConnectTimeoutInSeconds)) {
            return;
        }

        ConnectHistoricalBehaviorEntry newEntry = generateConnectHistoricalBehaviorEntry(tmp_ip, tmp_id, okhttpInfo, safestorySwitch);
        if (newEntry == null) {
            return;
        }

        String key = generateEntryKey(tmp_ip, tmp_id);

        // A new key is stored as-is and inserted as a row; a known key is merged with the stored
        // entry and its row updated.
        if (!mHistoricalBehaviorEntryHashMap.containsKey(key)) {
            mHistoricalBehaviorEntryHashMap.put(key, newEntry);
            ConnectHistoricalBehaviorDataBase.getInstance().saveConnectionDB(newEntry);
        } else {
            // Counts accumulate: the new entry holds one request's counts, and the stored totals
            // are added to them.
            int tmp_num = newEntry.getNum() + mHistoricalBehaviorEntryHashMap.get(key).getNum();
            newEntry.setNum(tmp_num);
            int tmp_success_num = newEntry.getSuccessNum() + mHistoricalBehaviorEntryHashMap.get(key).getSuccessNum();
            newEntry.setSuccessNum(tmp_success_num);
            int tmp_connect_num = newEntry.getConnectNum() + mHistoricalBehaviorEntryHashMap.get(key).getConnectNum();
            newEntry.setConnectNum(tmp_connect_num);
            if (newEntry.getConnectNum() != 0) {
                // Weighted average over connects: old average times old connect count plus the new
                // sample, over the new total. Example: 100 over 3 connects plus a sample of 60
                // gives (300+60)/4 = 90; an unmeasured sample adds 0 to both time and count.
                long time1 = mHistoricalBehaviorEntryHashMap.get(key).getTcpConnectTime() * mHistoricalBehaviorEntryHashMap.get(key).getConnectNum();
                long time2 = newEntry.getTcpConnectTime();
                long avg_connect_time = (time1 + time2) / newEntry.getConnectNum();
                newEntry.setTcpConnectTime(avg_connect_time);
            } else {
                newEntry.setTcpConnectTime(0);
            }
            if (newEntry.getSuccessNum() != 0) {
                // Same weighting over success count. Example: 200 over 4 successes plus a sample
                // of 100 gives (800+100)/5 = 180; with the switch off the sample adds no success
                // and no time.
                long time1 = mHistoricalBehaviorEntryHashMap.get(key).getReceiveResponseTime() * mHistoricalBehaviorEntryHashMap.get(key).getSuccessNum();
                long time2 = newEntry.getReceiveResponseTime();
                long avg_connect_time = (time1 + time2) / newEntry.getSuccessNum();
                newEntry.setReceiveResponseTime(avg_connect_time);
            } else {
                newEntry.setReceiveResponseTime(0);
            }
            // The merged new object replaces the stored one, so the map and the row always hold
            // running totals.
            mHistoricalBehaviorEntryHashMap.put(key, newEntry);
            ConnectHistoricalBehaviorDataBase.getInstance().updateConnectionDB(newEntry);
        }
    }

    /**
     * Generate connection entry.
     */
    private ConnectHistoricalBehaviorEntry generateConnectHistoricalBehaviorEntry(String tmp_ip, String tmp_id, JSONObject connectionInfo, boolean safestorySwitch) {
        ConnectHistoricalBehaviorEntry newEntry;
        // With the switch off a request counts as one attempt with no success and zero timings;
        // with it on it counts as one success, and a timing of -1 means unmeasured: it becomes 0,
        // and for connect time the connect is not counted.
        if (!safestorySwitch) {
            newEntry = new ConnectHistoricalBehaviorEntry(tmp_ip, tmp_id, 1, 0, 0, 0, 0, System.currentTimeMillis());
        } else {
            try {
                long tmp_tcp_connect_time = connectionInfo.getLong("tcp_connect_time");
                long tmp_receive_response_time = connectionInfo.getLong("receive_response_time");
                int connectNum = 1;
                if (tmp_tcp_connect_time == -1) {
                    tmp_tcp_connect_time = 0;
                    connectNum = 0;
                }
                if (tmp_receive_response_time == -1) {
                    tmp_receive_response_time = 0;
                }

                newEntry = new ConnectHistoricalBehaviorEntry(tmp_ip, tmp_id, 1, 1, connectNum, tmp_tcp_connect_time,
                        tmp_receive_response_time, System.currentTimeMillis());

            } catch (JSONException e) {
                // Missing timing fields yield null, and the caller then records nothing.
                return null;
            }
        }
        return newEntry;
    }

    /**
     * Generate an entry key (ip - netId).
     */
    private String generateEntryKey(String ip, String networkId) {
        return ip + "^" + networkId;
    }

    /**
     * Verify the legality of connection information.
     * @return Returns true if connectionInfo passes verification, otherwise false.
     */
    private boolean verify(JSONObject connectionInfo, int syncConnetTimeout) {
        // Only wifi samples are accepted, matching the wifi check in compareIpQualityAndReorder.
        if (!(NetEnvironmentParamsManager.getInstance().isInWifi())) {
            return false;
        }
        // The connection is legal only if both tcp_connect_time and receive_response_time are below 1.5 times the timeout.
        try {
            // Get connection data.
            long tmp_tcp_connect_time = connectionInfo.getLong("tcp_connect_time");
            long tmp_receive_response_time = connectionInfo.getLong("receive_response_time");
            // Example: a timeout of 10 gives a limit of 15, so 14 passes and 15 fails; -1
            // (unmeasured) always passes.
            return (1.5 * syncConnetTimeout) > tmp_tcp_connect_time && (1.5 * syncConnetTimeout) > tmp_receive_response_time;
        } catch (JSONException e){
            return false;
        }
    }

    /**
     * Obtain historical connection information_ Set.
     * @return historical connection information_Set
     */
    public synchronized ConcurrentHashMap<String, ConnectHistoricalBehaviorEntry> getEntryHashMap() {
        // Returns the live map, not a copy, so changes by callers alter this manager's state.
        return mHistoricalBehaviorEntryHashMap;
    }
}
