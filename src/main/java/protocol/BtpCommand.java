/*
 * Lists packet command types, each carrying a numeric code: zero for the empty command, then 11
 * through 18.
 */
package protocol;

///////////////////////////////////////////
// 报文的命令类型
///////////////////////////////////////////
public enum BtpCommand {
    /**
     * 空命令类型
     */
    BTP_NULL(0),
    /**
     * 第一次握手报文
     */
    ShakeHands_One(11),
    /**
     * 第二次握手报文
     */
    ShakeHands_Two(12),
    /**
     * 准备接入
     */
    Ready_Access(13),
    /**
     * 上报报文
     */
    Report(14),
    /**
     * 无路由地址追踪包
     */
    Extra_Address_Tracker(15),
    /**
     * 直接到面板
     */
    UpLoad(16),
    /**
     * 直接到Node节点
     */
    Download(17),
    /**
     * 本地面板数据获取
     */
    GetBusiData(18),;

    private int code;

    /**
     * Enum constructors are implicitly private, so codes come only from the constants above.
     */
    BtpCommand(int i) {
        code = i;
    }


}
