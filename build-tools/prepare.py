#!/usr/bin/env python3
"""Runs before the compilers (exec-maven-plugin, generate-sources).

1. Copies src/main/java and stubs/java into target/app-src, less the files that excluded-sources.txt names
   (one path a line, relative to src/main/java; '#' lines say why the files below them stay out).
2. Runs Debian's aapt on src/main/AndroidManifest.xml and src/main/res, with the AARs' res/ as overlays:
   R.java for com.yahoo.harmony and for every other R package (--extra-packages), and the resource APK.
3. Writes com/android/tools/test_config.properties, which tells Robolectric where that APK is.
"""
import filecmp, glob, os, re, shutil, subprocess, sys

root, target = sys.argv[1], sys.argv[2]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# R packages the sources import besides the app's own and the AARs'.
EXTRA_R = ['com.mirodor.flagship', 'com.mirodor.flagship.core', 'com.quatador.mobile.platform.phoenix.core',
           'com.salesforce.android.sos', 'com.sdk.mobile.platform.config', 'com.soltefen.mobile',
           'com.yahoo.android.yconfig', 'com.yahoo.mobile.client.android.libs.yapps', 'com.eldarix.android',
           'resources', 'app', 'app.client', 'com.app.resources']
# AARs taken for their classes only: Places 6's values use <font> items, which Debian's aapt refuses; the app
# shows none of its resources (it only calls Places.initialize and the autocomplete API).
CLASSES_ONLY = ('com.google.android.libraries.places.places-',)


def excluded():
    with open(os.path.join(root, 'excluded-sources.txt')) as f:
        return {l.strip() for l in f if l.strip() and not l.startswith('#')}


def sync(dest, sources):
    wanted = set()
    for base, skip in sources:
        for d, _, names in os.walk(base):
            for n in names:
                rel = os.path.relpath(os.path.join(d, n), base)
                if rel in skip or not n.endswith(('.java', '.kt')):
                    continue
                out = os.path.join(dest, rel)
                wanted.add(out)
                if not (os.path.exists(out) and filecmp.cmp(os.path.join(d, n), out, shallow=False)):
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    shutil.copyfile(os.path.join(d, n), out)
    for d, _, names in os.walk(dest):
        for n in names:
            if os.path.join(d, n) not in wanted:
                os.remove(os.path.join(d, n))


sync(os.path.join(target, 'app-src'), [(os.path.join(root, 'src/main/java'), excluded()),
                                       (os.path.join(root, 'stubs/java'), set())])

aars = [a for a in sorted(glob.glob(os.path.join(root, 'target/aar/*')))
        if not os.path.basename(a).startswith(CLASSES_ONLY)]
packages = set(EXTRA_R)
for aar in aars:
    manifest = os.path.join(aar, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if m and os.path.isdir(os.path.join(aar, 'res')):
            packages.add(m.group(1))
packages.discard('com.yahoo.harmony')
r_dir = os.path.join(target, 'generated-sources/r')
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(root, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK, '-J', r_dir, '-F', apk,
       '-S', os.path.join(root, 'src/main/res')]
for aar in aars:
    if os.path.isdir(os.path.join(aar, 'res')):
        cmd += ['-S', os.path.join(aar, 'res')]
cmd += ['--extra-packages', ':'.join(sorted(packages))]
assets = os.path.join(root, 'src/main/assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
subprocess.run(cmd, check=True)

# Both compilers rebuild everything each time: classes of renamed or left-out files must not linger.
shutil.rmtree(os.path.join(target, 'classes'), ignore_errors=True)
config = os.path.join(target, 'classes/com/android/tools/test_config.properties')
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, 'w') as f:
    f.write('android_merged_manifest=%s\n' % os.path.join(root, 'src/main/AndroidManifest.xml'))
    f.write('android_resource_apk=%s\n' % apk)
    f.write('android_merged_assets=%s\n' % assets)
    f.write('android_custom_package=com.yahoo.harmony\n')
