/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.zaltanor.easyfind;

class FindApplication_ComponentTreeDeps {
}
