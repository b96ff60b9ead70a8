/*
 * Keeps one static lookup from each command to a class.
 */
package model;

import java.util.HashMap;
import java.util.Map;
import protocol.BtpCommand;

////////////////////////////////////////////
// 将命令和class类型关联起来
///////////////////////////////////////////
public final class TypeRegistry {
    private static final Map<BtpCommand, Class> register = new HashMap<>(10);

    public static final void register(BtpCommand code, Class type) {
        // Re-registering a command replaces its class; HashMap also accepts a null key.
        register.put(code, type);
    }
}
