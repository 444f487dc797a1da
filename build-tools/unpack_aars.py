#!/usr/bin/env python3
"""Unpacks each AAR: its res/, AndroidManifest.xml and R.txt to <aar dir>/<name>/ (for aapt), and the classes
of its classes.jar and libs/*.jar to <classes dir> (the aar-classes jar, which the app compiles against).
Debian's aapt reads no <id name="x"/> tag in values: those are written as <item type="id" name="x"/>.
Places 6 is built by Kotlin 2, whose .kotlin_module Kotlin 1.7 cannot read: its module file is left out."""
import io, os, re, shutil, sys, zipfile

files, aar_dir, classes = sys.argv[1:4]
shutil.rmtree(aar_dir, ignore_errors=True)
shutil.rmtree(classes, ignore_errors=True)
os.makedirs(classes)
for name in sorted(os.listdir(files)):
    if not name.endswith('.aar'):
        continue
    out = os.path.join(aar_dir, name[:-4])
    with zipfile.ZipFile(os.path.join(files, name)) as aar:
        for entry in aar.namelist():
            if entry.startswith('res/values') and entry.endswith('.xml'):
                os.makedirs(os.path.dirname(os.path.join(out, entry)), exist_ok=True)
                with open(os.path.join(out, entry), 'w', encoding='utf-8') as f:
                    f.write(re.sub(r'<id name=("[^"]+")\s*/>', r'<item type="id" name=\1/>', aar.read(entry).decode('utf-8')))
            elif entry.startswith('res/') or entry in ('AndroidManifest.xml', 'R.txt'):
                aar.extract(entry, out)
            elif entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    for member in jar.namelist():
                        kotlin_module = member.endswith('.kotlin_module') and '.places.places-' not in name
                        if not member.endswith('/') and (kotlin_module or not member.startswith('META-INF/')):
                            jar.extract(member, classes)
