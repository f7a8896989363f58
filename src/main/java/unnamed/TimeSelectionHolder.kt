/*
 * Lets a lambda be passed wherever a TimeSelection is expected.
 */
package unnamed

fun interface TimeSelectionHolder : TimeSelection
