// Stand-in for the Cocos2d-x engine's Lua bridge: there is no Lua here, so each call is printed.
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("lua " + luaFunctionId + " " + value);
        return 0;
    }
}
