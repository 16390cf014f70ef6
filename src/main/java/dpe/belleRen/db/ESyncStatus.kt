package dpe.belleRen.db

//свойство данных события, регулирующее то, какие данные будут отправлены на сервер
enum class ESyncStatus(val status: String) {
    /**
     * Each constant carries a distinct one-letter code in status; keep the letters unique.
     */
    NEED_UPDATE("U"), EVENT_ONLY("O"), EVENT_WITH_COMMENT("C"), EVENT_WITH_TARGET("T"), STATUS_UPDATED("D")
}
