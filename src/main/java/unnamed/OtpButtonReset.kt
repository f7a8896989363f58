package unnamed

// The OTP button's revert action under ResultHandler2's name (kinds 3 and 4).
typealias OtpButtonReset = OtpActivityAction
