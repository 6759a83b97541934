/*
 * Adds nothing to YaYaProvider, so it behaves exactly like its parent provider.
 */
package com.pelrarex.livetver.provider;

public class YaYaDevProvider extends YaYaProvider {


}
