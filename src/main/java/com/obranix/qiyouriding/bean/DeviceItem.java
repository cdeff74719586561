/*
 * Holds a found Bluetooth device keyed only by its name. equals and hashCode both use devName, and
 * two null names count as equal. As a result, a set or a contains check treats two scan results
 * with the same name as one entry.
 */
package com.obranix.qiyouriding.bean;

//搜索到的蓝牙设备,按设备名区分
public class DeviceItem {
    public String devName;

    public DeviceItem(String devName) {
        this.devName = devName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceItem)) {
            return false;
        }
        DeviceItem other = (DeviceItem) o;
        return devName == null ? other.devName == null : devName.equals(other.devName);
    }

    @Override
    public int hashCode() {
        // Matches equals: null hashes to 0, and equal names give equal hashes.
        return devName == null ? 0 : devName.hashCode();
    }
}
