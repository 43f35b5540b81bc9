/*
 * Runs a BLE door-lock exchange from Android. A single shared instance registers itself as the
 * scan, connect, write and notify callback of the shared BleManager; scan, setting and open calls
 * then set mode flags and start a scan or a connection. Scan results are filtered by name and
 * manufacturer data, and are either reported to the listener or used to connect to the first
 * sorted match. On connect it writes a setting command, a plain "open@" command or an encrypted
 * key exchange, and later notifications are decrypted with sessionKey to send the open command or
 * report the outcome. The mode flags and the door, key and sessionKey fields carry state between
 * these callbacks, so init must run before any operation.
 */
package com.taldania.inble;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.taldania.inble.manager.BleManager;
import com.taldania.inble.code.CommandCode;
import com.taldania.inble.code.OpenResultCode;
import com.taldania.inble.callback.ConnectListener;
import com.taldania.inble.callback.NotifyListener;
import com.taldania.inble.callback.ScanListener;
import com.taldania.inble.callback.WriteListener;
import com.taldania.inble.config.RoleEnum;
import com.taldania.inble.util.CryptoUtil;
import com.taldania.inble.util.DeviceComparator;
import com.taldania.inble.util.DeviceNameUtil;
import com.taldania.inble.entity.BleDevice;
import com.taldania.inble.entity.Door;
import com.taldania.inble.ext.OnOpenListener;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.exceptions.BleScanException;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implements all four BleManager callback interfaces, so after init one object receives every
 * scan, connect, write and notification event and routes it by the current mode flags.
 */
public class InOpenManagerXPlus  implements ConnectListener, NotifyListener,
        WriteListener, ScanListener {

    /**
     * Static, so it is shared by every caller; it is assigned in getInstance, which is why release
     * checks it for null.
     */
    public static BleManager bleManager;
    public OnOpenListener listener; //数据监听器

    /**
     * Read by openWithSerial, the notification handler, buildOpenCommand and the "All" scan filter
     * without a null check, so it must be set before those paths run; the older-device branch of
     * doOpenByMac creates one.
     */
    public Door door;
    /**
     * AES key for decrypting notifications and encrypting the open command; onConnectSuccess sets
     * it to key for "SMU-" names and to the md5 of newKey otherwise.
     */
    public String sessionKey; //加密密钥
    /**
     * md5 of the serial name passed to openWithSerial; it encrypts the new-key command.
     */
    public String key; //原始密钥
    /**
     * Eight random characters generated on each connect to a non-"SMU-" device.
     */
    public String newKey; //新的密钥

    public boolean scanning = false; //扫描模式
    public boolean settingMode = false; //设置模式
    /**
     * When true, onScanSuccess keeps only devices whose manufacturer data matches targetId for the
     * current role.
     */
    public boolean searchById = false; //根据物业ID || 安防区 查找设备
    /**
     * Exact device names accepted by the non-scanning open path.
     */
    public ArrayList<String> nameFilters = new ArrayList<>(); //设备名称列表
    public String targetId;
    public RoleEnum role;
    public String settingCommand;
    public String serialNo;
    /**
     * Only the exact value "All" switches the open path to matching by door id instead of
     * nameFilters.
     */
    public String deviceFilter; //为All时 直接按照id进行连接打开
    /**
     * Selects the plain-text exchange, where "open@NAME" is written and the reply is read without
     * decryption.
     */
    public boolean openByMac=false;

    /**
     * The instance is created when Holder is first loaded, which happens in the first getInstance
     * call.
     */
    public static class Holder {
        public static InOpenManagerXPlus instance = new InOpenManagerXPlus();
    }

    /**
     * Creates the RxBleClient only once on the shared manager; it does not register listeners, so
     * init is still needed.
     */
    public static InOpenManagerXPlus getInstance(Context context) {
        InOpenManagerXPlus.bleManager = BleManager.getInstance();
        if (InOpenManagerXPlus.bleManager.bleClient == null) {
            InOpenManagerXPlus.bleManager.bleClient = RxBleClient.create(context);
        }
        Log.e("TAG","----gte instance success-----");
        return InOpenManagerXPlus.Holder.instance;
    }

    /**
     * 第一步：获取指定ID的查询结果 根据指定条件查询目标ID附近的 门锁
     * @param id 需要查询的ID
     * @param role 角色
     * @param scanTimeoutInSeconds  扫描时长
     * */
    public void doScanById(String id,RoleEnum role,Long scanTimeoutInSeconds){
        // Role decides which part of the manufacturer data is compared with id in onScanSuccess.
        this.scanning = true;
        this.searchById = true;
        this.targetId = id;
        this.role = role;
        InOpenManagerXPlus.bleManager.startScan(true,scanTimeoutInSeconds);
    }

    /**
     * 第一步：进行扫描
     * @param scanTimeoutInSeconds 扫描时长
     * */
    public void doScan(Long scanTimeoutInSeconds){
        // Clears searchById so every device with a valid name is reported.
        this.scanning = true;
        this.searchById = false;
        InOpenManagerXPlus.bleManager.startScan(true,scanTimeoutInSeconds);
    }

    /**
     * 根据MAC地址直接连接并开门
     * @param serialNo  硬件SN 或者mac地址
     * @param mac
     * */
    public void doOpenByMac(String serialNo,String mac,boolean newVersion){
        // Turns setting mode off, so connect and write results are reported as open results rather
        // than setting results.
        this.settingMode = false;
        if(newVersion){
            // newVersion true takes the plain-text path: connect, write "open@" plus the
            // upper-cased name, then expect "OK".
            this.openByMac = true;
            openLegacy(serialNo,mac);
        }else{
            this.openByMac = false;
            // newVersion false builds a NORMAL door from the serial, so buildOpenCommand sends the
            // serial after the key exchange.
            this.door = new Door("",serialNo,mac, false, RoleEnum.NORMAL);
            openWithSerial(serialNo,mac);
        }
    }

    /**
     * 第一步： 设置模式
     * 操作指定的MAC地址
     * @param id
     * @param role
     * @param deviceMac
     * */
    public void doSetting(String id,RoleEnum role,String serialNo,String deviceMac){
        // Clears openByMac so this connect is not treated as a plain open.
        this.openByMac = false;
        Log.e("TAG","----doSetting-----"+deviceMac+"---"+id);
        this.scanning = false;
        this.settingMode = true;
        this.settingCommand = null;
        // Only SECURITY and MANAGER produce a command, e.g. SECURITY with id "1234" gives
        // "set@areaid@1234"; any other role leaves it null, and onConnectSuccess then reports
        // INVALID_INPUT.
        if(role == RoleEnum.SECURITY){
            this.settingCommand = "set@areaid@"+id;
        }else if( role == RoleEnum.MANAGER){
            this.settingCommand = "set@propid@"+id;
        }
        InOpenManagerXPlus.bleManager.connect(deviceMac);
    }

    /**
     * 第一步： 打开门禁
     * 操作指定的Serial
     * @param name
     * @param deviceMac
     * */
    public final void openWithSerial(String name,String deviceMac){
        // A null name keeps the previous key and door serial; a non-null name needs door to be set
        // already.
        Log.e("TAG","new----try Open-----"+deviceMac);
        this.scanning = false;
        //生成key
        if(name!=null){
            this.door.setSerialNo(name);
            this.key = CryptoUtil.md5(name);
        }
        Log.e("TAG","O_key---------[***]"+" ["+name+"]");
        InOpenManagerXPlus.bleManager.connect(deviceMac);
    }

    public final void openLegacy(String serialNo,String deviceMac){
        Log.e("TAG","old----try Open-----"+deviceMac);
        // serialNo is stored as "" for null, and it is what onOpenSuccess receives on the
        // plain-text path.
        this.serialNo = serialNo == null ? "" : serialNo;
        Log.e("TAG","serialNo:["+serialNo+"]");
        this.scanning = false;
        InOpenManagerXPlus.bleManager.connect(deviceMac);
    }

    /**
     * Points all four BleManager listener fields at this instance; call it before scanning or
     * connecting, or events go to whatever listeners were set before.
     */
    public void init(){
        InOpenManagerXPlus.bleManager.connectListener = this;
        InOpenManagerXPlus.bleManager.notifyListener = this;
        InOpenManagerXPlus.bleManager.writeListener = this;
        InOpenManagerXPlus.bleManager.scanListener = this;
        Log.e("TAG","----init success-----");
    }

    @Override
    public void onConnectFailed(Throwable t) {
        // In both modes a disconnect is only informational; other failures go to onSettingFailed
        // in setting mode and onOpenFailed otherwise.
        if(this.settingMode){
            if (t instanceof BleDisconnectedException) {
                if(listener!=null){
                    listener.onOpenInfo(OpenResultCode.DISCONNECTED.getCode(),"断开连接："+t.getMessage());
                }
            } else {
                if(listener!=null){
                    listener.onSettingFailed(OpenResultCode.CONNECT_FAILED.getCode(),"连接失败："+t.getMessage());
                }
            }
        }else{
            if (t instanceof BleDisconnectedException) {
                if(listener!=null){
                    listener.onOpenInfo(OpenResultCode.DISCONNECTED.getCode(),"断开连接："+t.getMessage());
                }
            } else {
                if(listener!=null){
                    listener.onOpenFailed(OpenResultCode.CONNECT_FAILED.getCode(),"连接失败："+t.getMessage());
                }
            }
        }
    }

    @Override
    public void onConnectSuccess(RxBleDevice device) {
        // A connected device with a null name is reported as illegal and disconnected; an empty
        // name reaches no branch, so nothing is written.
        if(listener!=null){
            listener.onOpenInfo(OpenResultCode.CONNECT_SUCCESS.getCode(),device.getName()+"已连接成功");
        }
        if(device.getName()!=null){
            if(!device.getName().isEmpty()){
                // In setting mode the write result ends the exchange, because onWriteSuccess
                // reports success and releases.
                if(this.settingMode){
                    if(this.settingCommand!= null){
                        bleManager.writeString(this.settingCommand);
                    }else{
                        if(listener!=null){
                            listener.onOpenFailed(OpenResultCode.INVALID_INPUT.getCode(), OpenResultCode.INVALID_INPUT.getMessage());
                        }
                    }
                }else {
                    //发送开门或获取密码的请求
                    if(this.openByMac){
                        // e.g. name "ab12" gives "open@AB12"; the reply is handled as plain text
                        // in onNotificationSuccess.
                        InOpenManagerXPlus.bleManager.writeString("open@"+device.getName().toUpperCase());
                    }else{
                        // For "SMU-" devices the session key is the md5 of the serial, and the
                        // reply to "getinfo@key" is decrypted with it; a reply equal to the door
                        // serial triggers the open command.
                        if(device.getName().startsWith("SMU-") ){
                            sessionKey = this.key; //SMU设备用序列号生成的密钥加密应答
                            InOpenManagerXPlus.bleManager.writeString("getinfo@key");
                        }else{
                            //进行连接写入
                            String base = "ABCDEF0123456789";
                            StringBuilder sb = new StringBuilder();
                            Random rd = new SecureRandom();
                            for (int i = 0; i < 8; i++) {
                                int num = rd.nextInt(base.length());
                                if (num >= 0 && num < base.length()) {
                                    sb.append(base.charAt(num));
                                } else {
                                    i--;
                                }
                            }
                            newKey = sb.toString();
                            // Replies to this exchange are decrypted with the md5 of the new key,
                            // not with key.
                            sessionKey = CryptoUtil.md5(newKey);
                            try{
                                // The SET_NEWKEY command byte goes before the new key's bytes, and
                                // the result is encrypted with key; any failure is reported and
                                // the connection dropped.
                                byte[] cmd_receipt = CryptoUtil.prependByte(CommandCode.SET_NEWKEY.getCommand(),newKey.getBytes());
                                cmd_receipt = CryptoUtil.aesEncrypt(cmd_receipt,this.key);
                                InOpenManagerXPlus.bleManager.writeBytes(cmd_receipt);
                            }catch (Exception e){
                                Log.e("TAG","异常"+e.getMessage());
                                if(listener!=null){
                                    listener.onOpenFailed(OpenResultCode.EXCEPTIONS.getCode(), e.getMessage()  == null ?  OpenResultCode.EXCEPTIONS.getMessage() : e.getMessage() );
                                }
                                this.release();
                            }
                        }
                    }
                }
            }
        }else{
            if(listener!=null){
                listener.onOpenInfo(OpenResultCode.ILLEGAL.getCode(), "非法开启 "+device.getMacAddress()+" 设备");
            }
            this.release();
        }
    }

    /**
     * Forwards each state change by name as info only; it takes no action on the connection.
     */
    public void onConnectionStateChanged(RxBleConnection.RxBleConnectionState newState) {
        if(listener!=null){
            listener.onOpenInfo(OpenResultCode.CONNECT_STATE.getCode(),"连接状态："+newState.name());
        }
    }

    @Override
    public void onNotificationFailed(Throwable t) {
        // A disconnect is info; other failures report EXCEPTIONS, using the default message when
        // the throwable has none.
        if (t instanceof BleDisconnectedException) {
            if(listener!=null){
                listener.onOpenInfo(OpenResultCode.DISCONNECTED.getCode(), "断开连接");
            }
        } else {
            if(listener!=null){
                listener.onOpenFailed(OpenResultCode.EXCEPTIONS.getCode(), t.getMessage()  == null ?  OpenResultCode.EXCEPTIONS.getMessage() : t.getMessage() );
            }
        }
    }

    @Override
    public void onNotificationSuccess(byte[] value) {
        // Empty or null payloads are ignored; setting mode ignores notifications because its
        // result comes from onWriteSuccess.
        if(value!=null && value.length > 0){
            if(this.settingMode){
                return;
            }
            if(this.openByMac){
                // The plain-text reply is compared as a whole: only "OK" is success, and every
                // reply ends with a disconnect.
                String msg = new String(value);
                if("OK".equals(msg)){
                    if(listener!=null){
                        listener.onOpenSuccess(this.serialNo);
                    }
                }else if("FALSE".equals(msg)){
                    if(listener!=null){
                        listener.onOpenFailed(OpenResultCode.ILLEGAL.getCode(), "开门失败" + msg );
                    }
                }else{
                    if(listener!=null){
                        listener.onOpenFailed(OpenResultCode.ILLEGAL.getCode(), "开门失败" + msg);
                    }
                }
                this.release();
            }else{
                try{
                    // The string bytes of sessionKey are used directly as the AES key, so their
                    // length must be 16, 24 or 32 bytes; a wrong length or a null sessionKey
                    // throws and is reported by the catch below.
                    byte[] keyBytes = this.sessionKey.getBytes(Charset.defaultCharset());
                    SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    byte[] decrypt = cipher.doFinal(value);
                    String msg = new String(decrypt);
                    Log.e("TAG","---->> "+msg+"-----");
                    Log.e("TAG","----receive---"+msg);
                    // A reply equal to the door serial means the device is ready: the open command
                    // is sent under the same session key and the connection stays open for the
                    // next notification.
                    if(msg.equals(door.getSerialNo())){
                        byte[] cmd = buildOpenCommand(door);
                        cmd = CryptoUtil.aesEncrypt(cmd,this.sessionKey);
                        InOpenManagerXPlus.bleManager.writeBytes(cmd);
                    }else{
                        // Any other reply is final, with "OK" as success, "FALSE" as failure and
                        // anything else as an illegal open; then the connection is released.
                        if("OK".equals(msg)){
                            if(listener!=null){
                                listener.onOpenSuccess(door.getSerialNo() == null ? "" :door.getSerialNo() );
                            }
                        }else if("FALSE".equals(msg)){
                            if(listener!=null){
                                listener.onOpenFailed(OpenResultCode.ILLEGAL.getCode(), "开门失败");
                            }
                        }else{
                            Log.e("TAG","----msg---"+msg);
                            if(listener!=null){
                                listener.onOpenFailed(OpenResultCode.ILLEGAL.getCode(), "非法开门");
                            }
                        }
                        this.release();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(listener!=null){
                        listener.onOpenFailed(OpenResultCode.ILLEGAL.getCode(),"开门失败: "+e.getMessage());
                    }
                    this.release();
                }
            }
        }
    }

    @Override
    public void onScanFailed(BleScanException bleScanException) {
        if(listener!=null){
            listener.onScanFailed(OpenResultCode.EXCEPTIONS.getCode(), bleScanException.getMessage() == null ? OpenResultCode.EXCEPTIONS.getMessage() : bleScanException.getMessage());
        }
    }

    @Override
    public void onScanSuccess(List<BleDevice> devices) {
        if(!devices.isEmpty()){
            // Sorting first means "first match" in the open paths is the first device in
            // DeviceComparator order.
            Collections.sort(devices,new DeviceComparator());
            if(scanning){
                //设备列表进行过滤
                List<BleDevice> bleDevices = new ArrayList<>();
                for(BleDevice device : devices){
                    if(device.getName()!=null && !device.getName().isEmpty()){
                        if(DeviceNameUtil.isValidName(device.getName())){
                            if(searchById){//查找指定 id
                                // If targetId or role is missing, nothing is added and the
                                // listener gets an empty list.
                                if(targetId!=null && this.role!=null){
                                    if(device.getScanRecord().getManufacturerSpecificData()!=null){
                                        SparseArray<byte[]> array = device.getScanRecord().getManufacturerSpecificData();
                                        for (int i = 0; i < array.size(); i++) {
                                            byte[] rawMsg = array.valueAt(i);
                                            String id = DeviceNameUtil.bytesToHex(rawMsg);//得到制造商信息;
                                            if(this.role == RoleEnum.SECURITY){
                                                // Manufacturer data is compared as hex text, e.g.
                                                // for "1111222233334444" MANAGER matches targetId
                                                // "11112222" and SECURITY matches "33334444"; the
                                                // length checks keep substring in range.
                                                if(id.length() >=16 && targetId.equals(id.substring(8, 16) ) ){
                                                    bleDevices.add(device);
                                                }
                                            }else if( this.role == RoleEnum.MANAGER){
                                                if(id.length() >=8 && targetId.equals(id.substring(0, 8))){
                                                    bleDevices.add(device);
                                                }
                                            }
                                        }
                                    }
                                }
                            }else{
                                //区域扫描 获取周边所有设备
                                bleDevices.add(device);
                            }
                        }
                    }
                }
                if(this.listener!=null){
                    listener.onScanSuccess(bleDevices);
                }
            }else{
                //设备列表进行过滤
                List<BleDevice> bleDevices = new ArrayList<>();
                for(BleDevice device : devices){
                    if(device.getName()!=null && !device.getName().isEmpty()){
                        if(DeviceNameUtil.isValidName(device.getName())){
                            bleDevices.add(device);
                        }
                    }
                }
                if(bleDevices!=null &&!bleDevices.isEmpty()){
                    // "All" ignores nameFilters and matches the door's id in the same hex slices
                    // as doScanById.
                    if("All".equals(this.deviceFilter)){
                        List<BleDevice> filterList = new ArrayList<>();
                        for(BleDevice device : bleDevices){//查找指定 id 并按照优先级打开
                            if(this.door.getId()!=null && this.door.getRole()!=null){
                                if(device.getScanRecord().getManufacturerSpecificData()!=null){
                                    SparseArray<byte[]> array = device.getScanRecord().getManufacturerSpecificData();
                                    for (int i = 0; i < array.size(); i++) {
                                        byte[] rawMsg = array.valueAt(i);
                                        String id = DeviceNameUtil.bytesToHex(rawMsg);//得到制造商信息;
                                        Log.e("TAG","----["+id+"-----]");
                                        if(this.door.getRole() == RoleEnum.SECURITY){
                                            // A slice of eight '0' characters is also accepted, so
                                            // such a device matches any door id.
                                            if(id.length() >= 16 && (this.door.getId().equals(id.substring(8, 16)) || "00000000".equals(id.substring(8, 16)))){
                                                filterList.add(device);
                                            }
                                        }else if( this.door.getRole() == RoleEnum.MANAGER){
                                            if(id.length() >= 8 && (this.door.getId().equals(id.substring(0, 8)) || "00000000".equals(id.substring(0, 8)))){
                                                filterList.add(device);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        Log.e("TAG",filterList.toString());
                        if (filterList.size() > 0) {
                            // The device name serves as the serial, so key becomes its md5 before
                            // connecting.
                            openWithSerial(filterList.get(0).getName(),filterList.get(0).getMac());
                        }else{
                            if(listener!=null){
                                listener.onOpenInfo(OpenResultCode.DEVICE_NOT_FOUND.getCode(),OpenResultCode.DEVICE_NOT_FOUND.getMessage());
                            }
                        }
                    }else{
                        List<BleDevice> filterList = new ArrayList<>();
                        for(BleDevice device : bleDevices){
                            if(device.getName()!=null && !device.getName().isEmpty()){
                                // Names must match an entry in nameFilters exactly, including
                                // case.
                                if(nameFilters.contains(device.getName())){
                                    filterList.add(device);
                                }
                            }
                        }
                        if(!filterList.isEmpty()){
                            // openByMac picks the plain-text path; otherwise the encrypted key
                            // exchange runs.
                            if(this.openByMac){
                                openLegacy(filterList.get(0).getName(),filterList.get(0).getMac());//打开排序后的第一个设备
                            }else{
                                openWithSerial(filterList.get(0).getName(),filterList.get(0).getMac());//打开排序后的第一个设备
                            }
                        }else{
                            if(listener!=null){
                                listener.onOpenInfo(OpenResultCode.DEVICE_NOT_FOUND.getCode(),OpenResultCode.DEVICE_NOT_FOUND.getMessage());
                            }
                        }
                    }
                }else{
                    if(listener!=null){
                        listener.onOpenInfo(OpenResultCode.DEVICE_NOT_FOUND.getCode(),OpenResultCode.DEVICE_NOT_FOUND.getMessage());
                    }
                }
            }
        }else{
            // With no devices, a scan still reports the empty list, while an open attempt reports
            // NO_DEVICE.
            if(scanning){
                if(listener!=null){
                    listener.onScanSuccess(devices);
                }
            }else{
                if(listener!=null){
                    listener.onOpenInfo(OpenResultCode.NO_DEVICE.getCode(),OpenResultCode.NO_DEVICE.getMessage());
                }
            }
        }
    }

    @Override
    public void onWriteFailed(Throwable t) {
        // Same split as onConnectFailed: disconnect is info, other errors go to the setting or
        // open failure callback.
        if(settingMode){
            if (t instanceof BleDisconnectedException) {
                if(listener!=null){
                    listener.onOpenInfo(OpenResultCode.DISCONNECTED.getCode(), "断开连接");
                }
            } else {
                if(listener!=null){
                    listener.onSettingFailed(OpenResultCode.EXCEPTIONS.getCode(), t.getMessage()  == null ?  OpenResultCode.EXCEPTIONS.getMessage() : t.getMessage() );
                }
            }
        }else{
            if (t instanceof BleDisconnectedException) {
                if(listener!=null){
                    listener.onOpenInfo(OpenResultCode.DISCONNECTED.getCode(), "断开连接");
                }
            } else {
                if(listener!=null){
                    listener.onOpenFailed(OpenResultCode.EXCEPTIONS.getCode(), t.getMessage()  == null ?  OpenResultCode.EXCEPTIONS.getMessage() : t.getMessage() );
                }
            }
        }
    }

    @Override
    public void onWriteSuccess(byte[] data) {
        // The first successful write in setting mode counts as setting success and disconnects.
        if(settingMode){
            if(listener!=null){
                listener.onSettingSuccess("配置成功");
            }
            this.release();
        }else{
            // In open mode a write is only progress; the result arrives as a notification.
            if(listener!=null){
                listener.onOpenInfo(OpenResultCode.WRITE_SUCCESS.getCode(),"数据写入成功");
            }
        }
    }

    /**
     * Only disconnects; mode flags, keys and door are left as they are for the next call.
     */
    public void release(){
        if(InOpenManagerXPlus.bleManager != null){
            InOpenManagerXPlus.bleManager.disconnect();
        }
    }

    /**
     * Every callback checks this for null, so events arriving without a listener are dropped.
     */
    public void setOnOpenListener(OnOpenListener listener){
        this.listener = listener;
    }

    public final byte[] buildOpenCommand(Door door){
        //进行数据构造
        if(door.getRole().equals(RoleEnum.MANAGER)){
            return CryptoUtil.prependByte(CommandCode.OPEN_PROPID.getCommand(),door.getId().getBytes());
        }else if(door.getRole().equals(RoleEnum.SECURITY)){
            return CryptoUtil.prependByte(CommandCode.OPEN_AREAID.getCommand(),door.getId().getBytes());
        }else if(door.getRole().equals(RoleEnum.NORMAL)){
            return CryptoUtil.prependByte(CommandCode.OPEN_MAC.getCommand(),door.getSerialNo().getBytes());
        }
        return "empty".getBytes();
    }
}
