package com.calnonia.bzcommunity.util;

import com.calnonia.bzcommunity.global.BZApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The device id sent as "imei": the id DeviceIdUtil keeps in uuid.dat, replaced by the one the
 * server hands back at login.
 */
public class UUIDUtil {

    public static String getUUID() {
        return DeviceIdUtil.getDeviceId(BZApplication.getContext());
    }

    public static String getDemobileUUID() {
        return DeviceIdUtil.getDeviceId(BZApplication.getContext());
    }

    /**
     * Overwrites the stored id, so later calls return uuid.
     */
    public static void changeUUID(String uuid) {
        File file = new File(BZApplication.getContext().getDataDir().getPath() + "/uuid.dat");
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file, false))) {
            bw.write(uuid);
            bw.newLine();
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
