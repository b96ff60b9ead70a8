package model;

/////////////////////////////////////////////////
// SessionLoginRecord
// 设备的每次登陆记录，
// 用于记录服务的登陆信息:
// 记录下线事件
// 记录登陆事件
//////////////////////////////////////////////////
public class SessionRecord extends BaseRecord {
    /**
     * 登陆次数
     */
    private int retryCount = 0;

    /**
     * 是否是使能的
     */
    private boolean enabled = false;
}
