/*
 * Process-wide holder for the device mid, backed by three stores keyed 1 (system settings), 2
 * (external file) and 4 (default shared preferences). load tries the stores in that order and
 * returns the first record whose mid passes MidHelper.isValid, or a fresh default record. saveMid
 * starts from the loaded record, fills in a missing UI id and MAC address and stamps the current
 * time. It then saves the result to every store, and each store skips itself when unavailable.
 */
package com.tencent.mid.storage;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MidManager {

    private static MidManager instance = null;
    private Map<Integer, IdStorage> storages = null;
    private int flags = 0;
    private Context appContext = null;

    private MidManager(Context context) {
        // The application context is kept for the MidHelper lookups in saveMid.
        appContext = context.getApplicationContext();
        storages = new HashMap<Integer, IdStorage>(3);
        storages.put(Integer.valueOf(1), new SettingsStore(context));
        storages.put(Integer.valueOf(2), new ExternalStorageStore(context));
        storages.put(Integer.valueOf(4), new PreferenceStore(context));
    }

    /** 按列表顺序读取各存储，返回第一个有效的mid信息 */
    private IdentityInfo loadFrom(List<Integer> storeFlags) {
        IdentityInfo identity;
        if (storeFlags.size() >= 0) {
            for (Integer store : storeFlags) {
                IdStorage idStorage = storages.get(store);
                if (idStorage != null) {
                    identity = idStorage.load();
                    // A store whose record is missing or has an invalid mid is passed over, so a
                    // later store can still supply the record.
                    if (identity != null && MidHelper.isValid(identity.mid))
                        return identity;
                }
            }
        }
        identity = new IdentityInfo();
        return identity;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore their
     * context argument.
     */
    public static synchronized MidManager getInstance(Context context) {
        if (instance == null) {
            instance = new MidManager(context);
        }
        return instance;
    }


    public final IdentityInfo load() {
        // The order sets priority: system settings first, then the external file, then
        // preferences.
        List<Integer> storeList = new ArrayList<Integer>(Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4)}));
        IdentityInfo idInfo = loadFrom(storeList);
        return idInfo;
    }

    public final void saveMid(String mid) {
        IdentityInfo idInfo = load();
        idInfo.mid = mid;
        // Existing ui and mc values are kept; only blank ones are filled in from the device.
        if (!MidHelper.hasText(idInfo.uiId))
            idInfo.uiId = MidHelper.getUiId(appContext);
        if (!MidHelper.hasText(idInfo.macAddress))
            idInfo.macAddress = MidHelper.getMacAddress(appContext);
        idInfo.timestamp = System.currentTimeMillis();
        IdStorage storage;
        // Each pass fetches the next store and then saves to it, so every store receives the same
        // idInfo; HashMap order is undefined, so the order of writes is not fixed.
        for (Iterator<Map.Entry<Integer, IdStorage>> iterator = storages.entrySet().iterator(); iterator.hasNext(); storage.save(idInfo))
            storage = iterator.next().getValue();

    }
}
