/*
 * Returns an id kept as the first line of uuid.dat in the app's data directory. It reads the id
 * when the file is present and otherwise generates a random UUID and writes it there, so later
 * calls return the same value.
 */
package com.calnonia.bzcommunity.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class DeviceIdUtil {

    public static String getDeviceId(Context context){

        String deviceId = "ABCDEFG123456789";

        String dataPath = context.getDataDir().getPath();

        File file = new File(dataPath+"/uuid.dat");

        if (file.exists()){
            try (BufferedReader tmpBr = new BufferedReader(new FileReader(file))){
                deviceId = tmpBr.readLine();
            } catch (IOException e){
                // keep the value read so far
            }

        }
        // A missing file, an empty file (readLine gives null) or a blank first line all lead to a
        // new id.
        if (deviceId == null || deviceId.isEmpty() || !file.exists()) {

            deviceId = UUID.randomUUID().toString();

            try {
                // Creates the file when absent; the false flag overwrites any old content.
                if (file.exists() || file.createNewFile()){
                    try (BufferedWriter bw = new BufferedWriter(
                            new FileWriter(file,false))){
                        bw.write(deviceId);
                        bw.newLine();
                        bw.flush();
                    }
                }
            } catch (IOException e){
                // the generated id is still returned
            }
        }
        return deviceId;
    }

}
