package com.obdatix.common.entity

import android.util.SparseArray

import com.google.gson.reflect.TypeToken

open class ModuleArray {
    val MODULETYPE = SparseArray<TypeToken<*>>()

    /**
     * Returns null for any unregistered type.
     */
    fun getTypeToken(moduleType: Int): TypeToken<*>? {
        return MODULETYPE[moduleType]
    }

    /**
     * 初始化模块类型
     *
     * @param dataType  模块类型
     * @param typeToken 模块类 特殊模块class有可能和dataType不是一一对应的 需要加以区分
     * @return 模块类型dataType
     */
    fun initModuleType(dataType: Int, typeToken: TypeToken<*>?): Int {
        registerModuleType(dataType, typeToken)

        return dataType
    }

    /**
     * 注册模块类型
     *
     * @param dataType  模块类型
     * @param typeToken 模块类 特殊模块class有可能和dataType不是一一对应的 需要加以区分
     */
    fun registerModuleType(dataType: Int, typeToken: TypeToken<*>?) {
        // Non-positive types and null tokens are silently ignored, so zero or negative dataType
        // never maps to a token; registering an existing type replaces its token.
        if (dataType > 0 && typeToken != null) {
            MODULETYPE.put(dataType, typeToken)
        }
    }

    /**
     * 注销模块类型
     *
     * @param dataType  模块类型
     */
    fun unregisterModuleType(dataType: Int) {
        // Mirrors the registration rule: non-positive types are never stored, so there is nothing
        // to remove.
        if (dataType <= 0) {
            return
        }
        MODULETYPE.remove(dataType)
    }
}
