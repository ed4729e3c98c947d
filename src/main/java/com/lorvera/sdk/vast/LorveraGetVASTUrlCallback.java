package com.lorvera.sdk.vast;

/*
 * This is an abstract class for processing callback after the VAST URL had been built.
 */
public abstract class LorveraGetVASTUrlCallback {

    /**
     * The callback needs to be implemented when using {@link LorveraVASTUrlBuilder#build(LorveraGetVASTUrlCallback)}
     * to acquire the result.
     * @param vastUrl The String of the VAST URL.
     */
    abstract public void done(String vastUrl);
}
