/*
 * Adapts a Parse SDK ParseConfig to IParseObject, forwarding each key lookup unchanged to the
 * wrapped config.
 */
package dpe.belleRenCloud.services

import belleRen.base.interfaces.IParseObject
import com.parse.ParseConfig

class ParseConfigImpl : IParseObject {

    constructor(config: ParseConfig) {
        this.config = config
    }

    /**
     * Public and reassignable, so later lookups read whichever config was assigned last.
     */
    var config: ParseConfig
    override fun getString(key: String): String? {
        return config.getString(key)
    }

    override fun get(key: String): Any? {
        return config.get(key)
    }
}
