/*
 * Builds a TextInputPage from a raw map for the MappedProvider contract.
 */
package app.seltanix

import app.factory.MappedProvider

class InputModelFactory: MappedProvider<TextInputPage>() {
    override fun apply(map: Map<String, Any?>): TextInputPage {
       return TextInputPage(map) 
    }
}
