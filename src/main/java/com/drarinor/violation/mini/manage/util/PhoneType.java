package com.drarinor.violation.mini.manage.util;

import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * The word size and CPU family of the device, for JniUtils.
 */
public class PhoneType {

    public enum CPUType {
        arm, x86, mips, unknown
    }

    /** "64" when the app runs as a 64-bit process, else "32". */
    public static String getBitType(Context context) {
        // Describes the process, not the CPU: a 32-bit app on a 64-bit device gives "32".
        return Process.is64Bit() ? "64" : "32";
    }

    /** The family of the device's preferred ABI. */
    public static CPUType getCpuType() {
        // The first ABI is the preferred one. "arm64-v8a" counts as arm, "x86_64" as x86, and an
        // empty list gives unknown.
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("arm")) {
            return CPUType.arm;
        } else if (abi.startsWith("x86")) {
            return CPUType.x86;
        } else if (abi.startsWith("mips")) {
            return CPUType.mips;
        }
        return CPUType.unknown;
    }
}
