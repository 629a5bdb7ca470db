/*
 * Gson-mapped node holding a package name, a version code and nested dependencies, so the nodes
 * form a tree that toString prints recursively.
 */
package jaldalix.common.host

import com.google.gson.annotations.SerializedName

/**
 * 描述 依赖信息. <br></br>
 */
internal class DependencyInfo(
        aPkgName: String = "",
        aVersionCode: Int = -1) {

    @SerializedName("pkg_name")
    val pkgName: String = aPkgName

    @SerializedName("version_code")
    val versionCode: Int = aVersionCode

    @SerializedName("dependencies")
    val dependencies: List<DependencyInfo> = emptyList()

    override fun toString(): String {
        return "{$pkgName, $versionCode, $dependencies}"
    }
}
