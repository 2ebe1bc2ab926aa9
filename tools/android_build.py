#!/usr/bin/env python3
"""The Android part of the Maven build (called in generate-sources), what the Android build tools
would do: unpack the AARs that Maven copied into target/aars, make their resources linkable by
Debian's aapt 1, merge the manifests, run aapt (app R.java, resources APK), compile the libraries'
R classes and write Robolectric's test_config.properties.
Usage: android_build.py <project dir>"""
import collections
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

APP = "com.zaltanor.easyfind"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Packages whose R the first commit holds itself: aapt must not write a second one.
OWN_R = {"androidx.navigation.common", "me.zhanghai.android.appiconloader"}
A = "http://schemas.android.com/apk/res/android"
NS = {"android": A, "app": "http://schemas.android.com/apk/res-auto",
      "tools": "http://schemas.android.com/tools", "aapt": "http://schemas.android.com/aapt"}
for prefix, uri in NS.items():
    ET.register_namespace(prefix, uri)
# Material 3's dynamic colours refer to the platform's system colours (API 31, 34); older frameworks
# get material's static colour of the same role and tone.
ROLES = {"accent1": "primary", "accent2": "secondary", "accent3": "tertiary",
         "neutral1": "neutral", "neutral2": "neutral_variant"}


def framework_public():
    """Names ('attr/theme', 'color/black' ...) that framework-res makes public."""
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x\w+ android:(\w+/\w+): flags=0x40000000", out))


def unknown_refs(text, public):
    """The framework references in text that framework-res does not make public."""
    refs = re.findall(r"[@?]android:(?:(\w+)/)?(\w+)", text or "")
    return [t + "/" + n for t, n in ((t or "attr", n) for t, n in refs) if t + "/" + n not in public]


def static_palette(text):
    text = re.sub(r"@android:color/system_(accent\d|neutral\d)_(\d+)", lambda m: "@color/m3_ref_palette_%s%d" % (
        ROLES[m.group(1)], 100 - int(m.group(2)) // 10), text)
    text = re.sub(r"@android:color/system_(\w+)_(dark|light)\b", r"@color/m3_sys_color_\2_\1", text)
    return re.sub(r"@android:color/system_(\w+)", r"@color/m3_sys_color_\1", text)


def treat_values(path, public, macros, variants):
    tree = ET.parse(path)
    root = tree.getroot()
    for el in list(root):
        if el.tag == "macro":
            root.remove(el)
        elif el.tag == "id":
            el.tag, el.attrib["type"] = "item", "id"
        elif el.tag == "dimen" and (el.text or "").strip().endswith("%"):
            el.tag, el.attrib["type"], el.attrib["format"] = "item", "dimen", "fraction"
        elif el.tag == "declare-styleable":
            seen = set()
            for attr in list(el):
                name = attr.get("name", "")
                if name in seen:
                    el.remove(attr)
                    continue
                seen.add(name)
                if name.startswith("android:"):
                    attr.attrib.pop("format", None)
                    if "attr/" + name[8:] not in public:
                        attr.attrib.update(name="android_" + name[8:], format="float")
        elif el.tag == "style":
            for item in list(el):
                if unknown_refs("?" + item.get("name"), public) or unknown_refs(item.text, public):
                    el.remove(item)
        for node in el.iter():
            if node.text and "@macro/" in node.text:
                node.text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], node.text)
        unknown = unknown_refs(ET.tostring(el, encoding="unicode"), public)
        if el.tag != "style" and unknown and el in root:
            key = (el.tag, el.get("type"), el.get("name"))
            if variants.get(key, 0) > 1:
                root.remove(el)
                variants[key] -= 1
            else:
                for node in el.iter():
                    node.text = node.text and static_palette(node.text)
    tree.write(path, encoding="utf-8", xml_declaration=True)


def treat_xml(path, public, macros, ids):
    tree = ET.parse(path)
    for node in tree.getroot().iter():
        for key in list(node.attrib):
            node.attrib[key] = static_palette(re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], node.attrib[key]))
            if key.startswith("{%s}" % A) and "attr/" + key[len(A) + 2:] not in public:
                del node.attrib[key]
            elif re.fullmatch(r"@id/\w+", node.attrib[key]):
                ids.add(node.attrib[key][4:])
    tree.write(path, encoding="utf-8", xml_declaration=True)


def treat_res(res_dirs, public, ids_dir):
    """Rewrites the libraries' resources, per variant, into what aapt 1 accepts."""
    values = [f for d in res_dirs for f in glob.glob(d + "/values*/*.xml")]
    macros, variants = {}, {}
    for f in values:
        for el in ET.parse(f).getroot():
            if el.tag == "macro":
                macros[el.get("name")] = el.text
            key = ("item" if el.tag == "id" else el.tag, el.get("type"), el.get("name"))
            variants[key] = variants.get(key, 0) + 1
    for f in values:
        treat_values(f, public, macros, variants)
    ids = set()
    files = [f for d in res_dirs for f in glob.glob(d + "/*/*.xml") if "/values" not in f[len(d):]]

    def variant(f):  # the resource that a file is one variant of: library, type, name
        folder = os.path.dirname(f)
        return os.path.dirname(folder), os.path.basename(folder).split("-")[0], os.path.basename(f)
    counts = collections.Counter(map(variant, files))
    for f in files:
        if unknown_refs(open(f).read(), public) and counts[variant(f)] > 1:
            os.remove(f)  # another variant of the resource stays
            counts[variant(f)] -= 1
        else:
            treat_xml(f, public, macros, ids)
    os.makedirs(ids_dir + "/values", exist_ok=True)
    with open(ids_dir + "/values/ids.xml", "w") as out:
        out.write("<resources>\n%s</resources>\n" % "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))


def merge_manifest(app_manifest, libs, out):
    """The app's manifest with each library's permissions and <application> children, as the
    manifest merger would join them."""
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    app = root.find("application")
    app.set("{%s}process" % A, APP)  # else Robolectric leaves processName null (WorkManager)
    names = {(e.tag, e.get("{%s}name" % A)): e for e in list(root) + list(app)}
    for lib_manifest in libs:
        lib = ET.parse(lib_manifest).getroot()
        package = lib.get("package")
        elements = [(root, e) for e in lib.findall("uses-permission")]
        elements += [(app, e) for e in (lib.find("application") if lib.find("application") is not None else [])]
        for parent, el in elements:
            if el.get("{%s}node" % NS["tools"]) == "remove":
                continue
            for node in el.iter():
                for key, value in node.attrib.items():
                    value = value.replace("${applicationId}", APP)
                    node.attrib[key] = package + value if key == "{%s}name" % A and value.startswith(".") else value
            key = (el.tag, el.get("{%s}name" % A))
            if key in names:
                # e.g. androidx.startup's one InitializationProvider: its initializers join
                names[key].extend(m for m in el if m.get("{%s}name" % A) not in
                                  {c.get("{%s}name" % A) for c in names[key]})
            else:
                names[key] = el
                parent.append(el)
    tree.write(out, encoding="utf-8", xml_declaration=True)


def write_r(package, symbols, app_symbols, src_dir):
    classes = {}
    for kind, rtype, name, value in symbols:
        value = app_symbols.get((rtype, name), (kind, value))[1]
        decl = "public static %s %s = %s;" % (kind, name, value.replace("{", "new int[] {") if kind == "int[]" else value)
        classes.setdefault(rtype, []).append(decl)
    path = os.path.join(src_dir, package.replace(".", "/"), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as out:
        out.write("package %s;\npublic final class R {\n" % package)
        for rtype, decls in classes.items():
            out.write("  public static final class %s {\n    %s\n  }\n" % (rtype, "\n    ".join(decls)))
        out.write("}\n")
    return path


def read_symbols(path):
    lines = open(path).read().splitlines() if os.path.exists(path) else []
    return [tuple(line.split(" ", 3)) for line in lines if line]


def main(project):
    target = os.path.join(project, "target")
    out = os.path.join(target, "android")
    inputs = [os.path.join(project, p) for p in ("pom.xml", "src/main/AndroidManifest.xml", "tools/android_build.py")]
    inputs += glob.glob(project + "/src/main/res/**", recursive=True)
    stamp = os.path.join(out, "stamp")
    if os.path.exists(stamp) and all(os.path.getmtime(f) <= os.path.getmtime(stamp) for f in inputs):
        return
    shutil.rmtree(out, ignore_errors=True)
    classes, libs_dir, r_src = out + "/classes", out + "/libs", out + "/r-src"
    app_r = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(app_r, ignore_errors=True)
    res_dirs, manifests, lib_symbols = [], [], {}
    for aar in sorted(glob.glob(target + "/aars/*.aar")):
        lib = os.path.join(libs_dir, os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(lib)
        for jar in [lib + "/classes.jar"] + glob.glob(lib + "/libs/*.jar"):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        if os.path.isdir(lib + "/res") and os.listdir(lib + "/res"):
            res_dirs.append(lib + "/res")
        package = ET.parse(lib + "/AndroidManifest.xml").getroot().get("package")
        manifests.append(lib + "/AndroidManifest.xml")
        if package not in OWN_R and package != APP:
            lib_symbols.setdefault(package, set()).update(read_symbols(lib + "/R.txt"))
    public = framework_public()
    treat_res(res_dirs, public, out + "/ids")
    manifest = out + "/AndroidManifest.xml"
    merge_manifest(project + "/src/main/AndroidManifest.xml", manifests, manifest)
    os.makedirs(app_r)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", FRAMEWORK, "-S", project + "/src/main/res"]
    for d in res_dirs + [out + "/ids"]:
        cmd += ["-S", d]
    if subprocess.run(cmd + ["-J", app_r, "-F", out + "/resources.ap_", "--output-text-symbols", out]).returncode:
        sys.exit("aapt failed")
    app_symbols = {(t, n): (k, v) for k, t, n, v in read_symbols(out + "/R.txt")}
    sources = [write_r(p, sorted(s), app_symbols, r_src) for p, s in lib_symbols.items() if s]
    subprocess.run(["javac", "-nowarn", "-d", classes] + sources, check=True)
    config = out + "/test-config/com/android/tools"
    os.makedirs(config)
    with open(config + "/test_config.properties", "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, out + "/resources.ap_", APP))
    open(stamp, "w").close()


if __name__ == "__main__":
    main(os.path.abspath(sys.argv[1]))
