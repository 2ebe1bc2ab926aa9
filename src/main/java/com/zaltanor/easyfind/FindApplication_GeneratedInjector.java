/*
 * Declares one method that receives a FindApplication instance for injection.
 */
package com.zaltanor.easyfind;

public interface FindApplication_GeneratedInjector {
    void injectFindApplication(final FindApplication findApplication);
}
