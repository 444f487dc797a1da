/*
 * Mutable display data for one device card: identity, image and financing, progress and upgrade
 * flags.
 */
package app.device.upgrade

class DeviceUiModel(
    var color: String = "",
    var storage: String = "",
    var imageURL: String = "",
    var os: String = "",
    var name: String = "",
    var make: String = "",
    var financing: Boolean = false,
    var inProgress: Boolean = false,
    var upgradeAvailable: Boolean = false
)
