package unnamed

/**
 * Why a payment or sign request failed.
 */
class ErrorDetail(val msg: String?)
