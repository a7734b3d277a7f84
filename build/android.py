#!/usr/bin/env python3
"""What Maven can't do for Android, run at generate-sources from the project root:
unpack the AARs onto the class paths, merge the libraries' manifest entries into the app's,
run Debian's aapt (API 29 framework) for R.java and target/resources.ap_, write Robolectric's test_config."""
import glob, os, re, shutil, subprocess, zipfile
import xml.etree.ElementTree as ET

PKG = "com.pritanix.phone"
FW = "/usr/share/android-framework-res/framework-res.apk"
T = os.path.abspath("target")
A, TOOLS = "{http://schemas.android.com/apk/res/android}", "{http://schemas.android.com/tools}"
ET.register_namespace("android", A[1:-1])
ET.register_namespace("tools", TOOLS[1:-1])
dump = subprocess.run(["aapt", "dump", "resources", FW], capture_output=True, text=True, check=True).stdout
KNOWN = set(re.findall(r"android:attr/(\w+)", dump))  # attributes aapt 10 can link


def scrub(text):
    """aapt 10 lacks <id name=../> and attributes newer than API 29 (android:lStar...): rewrite, drop."""
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m[0] if m[1] in KNOWN else "", text)
    return re.sub(r'^.*name="android:(\w+)".*\n', lambda m: m[0] if m[1] in KNOWN else "", text, flags=re.M)


def scrub_tree(res):
    for f in glob.glob(f"{res}/*/*.xml"):
        with open(f, encoding="utf-8") as fh:
            old = fh.read()
        new = scrub(old)
        if new != old:
            with open(f, "w", encoding="utf-8") as fh:
                fh.write(new)


# 1. AARs: unzip, put classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test)
libs = []  # (package, dir)
for scope, out in (("main", "classes"), ("test", "test-classes")):
    for aar in sorted(glob.glob(f"{T}/aar/{scope}/*.aar")):
        d = aar[:-4]
        if not os.path.isdir(d):
            zipfile.ZipFile(aar).extractall(d)
            for jar in glob.glob(f"{d}/classes.jar") + glob.glob(f"{d}/libs/*.jar"):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(f"{T}/{out}", [n for n in z.namelist() if n != "META-INF/MANIFEST.MF"])
            if os.path.isdir(f"{d}/res"):
                scrub_tree(f"{d}/res")
        libs.append((ET.parse(f"{d}/AndroidManifest.xml").getroot().get("package"), d))

# 2. merged manifest: the libraries' <activity>/<provider>/<receiver> (meta-data merged by name)
with open("src/main/AndroidManifest.xml", encoding="utf-8") as fh:
    root = ET.fromstring(fh.read().replace("${applicationId}", PKG))
root.set("package", root.get("package") or PKG)
app = root.find("application")
if app is None:
    app = ET.SubElement(root, "application")
removed = {e.get(A + "name") for e in root.iter() if e.get(TOOLS + "node") == "remove"}
for pkg, d in libs:
    with open(f"{d}/AndroidManifest.xml", encoding="utf-8") as fh:
        lib = ET.fromstring(fh.read().replace("${applicationId}", PKG))
    for e in lib.findall("application/*"):
        name = e.get(A + "name", "")
        name = pkg + name if name.startswith(".") else name
        if e.tag not in ("activity", "provider", "receiver") or name in removed:
            continue
        e.set(A + "name", name)
        mine = next((x for x in app if x.tag == e.tag and x.get(A + "name") == name), None)
        if mine is None:
            app.append(e)
            continue
        have = {m.get(A + "name") for m in mine.findall("meta-data")}
        mine.extend(m for m in e.findall("meta-data") if m.get(A + "name") not in have | removed)
for parent in list(root.iter()):
    for e in list(parent):
        if e.get(A + "name") in removed:
            parent.remove(e)
for e in root.iter():
    for k in [k for k in e.attrib if k.startswith(TOOLS) or k.startswith(A) and k[len(A):] not in KNOWN]:
        del e.attrib[k]
manifest = f"{T}/AndroidManifest.xml"
ET.indent(root)
ET.ElementTree(root).write(manifest, encoding="utf-8", xml_declaration=True)

# 3. aapt: R.java for the app and every library with resources, and the resource apk Robolectric loads
gen = f"{T}/generated-sources/r"
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "-M", manifest, "-I", FW]
if os.path.isdir("src/main/res"):
    shutil.rmtree(f"{T}/res", ignore_errors=True)
    shutil.copytree("src/main/res", f"{T}/res")
    scrub_tree(f"{T}/res")
    cmd += ["-S", f"{T}/res"]
extra = []
for pkg, d in libs:
    rtxt = f"{d}/R.txt"
    if os.path.isdir(f"{d}/res") and os.listdir(f"{d}/res"):
        cmd += ["-S", f"{d}/res"]
    if os.path.exists(rtxt) and os.path.getsize(rtxt) and pkg != PKG and pkg not in extra:
        extra.append(pkg)
if os.path.isdir("src/main/assets"):
    cmd += ["-A", "src/main/assets"]
subprocess.run(cmd + ["-J", gen, "--extra-packages", ":".join(extra), "-F", f"{T}/resources.ap_"], check=True)

# core reads R.styleable.ColorStateListItem_android_lStar, which aapt 10 could not make
core_r = f"{gen}/androidx/core/R.java"
if os.path.exists(core_r):
    with open(core_r, encoding="utf-8") as fh:
        src = fh.read()
    if "ColorStateListItem_android_lStar" not in src:
        src = re.sub(r"(\n\s*public static final int ColorStateListItem_lStar\s*=\s*\w+;)",
                     r"\1\n        public static final int ColorStateListItem_android_lStar=ColorStateListItem_lStar;", src)
        with open(core_r, "w", encoding="utf-8") as fh:
            fh.write(src)

# 4. Robolectric's view of the build
os.makedirs(f"{T}/test-classes/com/android/tools", exist_ok=True)
with open(f"{T}/test-classes/com/android/tools/test_config.properties", "w") as fh:
    fh.write(f"android_resource_apk={T}/resources.ap_\nandroid_merged_manifest={manifest}\n"
             f"android_custom_package={PKG}\n")
