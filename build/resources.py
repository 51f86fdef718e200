#!/usr/bin/env python3
"""Packages the app's resources with aapt so that every resource keeps the id that R.java gives it.

Pins each resource that exists (app and PullToRefresh res) to R.java's id in a generated public.xml,
declares the ids that exist only as @+id, runs aapt, fails when aapt's R differs from R.java, keeps
the library's generated R and writes Robolectric's test_config.properties.
Usage: resources.py PROJECT_DIR BUILD_DIR FRAMEWORK_RES_APK
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET

project, build, framework = sys.argv[1:4]
app_res = os.path.join(project, 'src/main/res')
ptr_res = os.path.join(build, 'pulltorefresh/res')
manifest = os.path.join(project, 'src/main/AndroidManifest.xml')
gen_res = os.path.join(build, 'generated-res')
gen_r = os.path.join(build, 'generated-r')
raw_r = os.path.join(build, 'aapt-r')
out = os.path.join(build, 'res')
ANDROID = '{http://schemas.android.com/apk/res/android}'


def parse_r(path):
    """type -> name -> value (int, or tuple of ints for styleable arrays)."""
    r, kind = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            r[kind] = {}
            continue
        m = re.match(r'\s*public static (?:final )?int(\[\])? (\w+)\s*=\s*(.*);', line)
        if m and kind:
            value = m.group(3).strip()
            if m.group(1):
                value = tuple(int(v, 0) for v in re.findall(r'0x[0-9a-fA-F]+|\d+', value))
            else:
                value = int(value, 0)
            r[kind][m.group(2)] = value
    return r


def existing(res_dirs):
    """(type, name) of each resource the res folders define, and the names declared as ids in values."""
    found, declared_ids = set(), set()
    for res in res_dirs:
        for folder in sorted(os.listdir(res)):
            kind = folder.split('-')[0]
            path = os.path.join(res, folder)
            for f in sorted(os.listdir(path)):
                full = os.path.join(path, f)
                if kind == 'values':
                    for el in ET.parse(full).getroot():
                        tag, name = el.tag, el.get('name')
                        if tag == 'item':
                            tag = el.get('type')
                        elif tag in ('string-array', 'integer-array'):
                            tag = 'array'
                        elif tag == 'declare-styleable':
                            for attr in el.findall('attr'):
                                if ':' not in attr.get('name'):
                                    found.add(('attr', attr.get('name')))
                        for value in [v for v in el.iter() if v.tag in ('enum', 'flag')]:
                            found.add(('id', value.get('name')))
                            declared_ids.add(value.get('name'))
                        if tag == 'declare-styleable':
                            continue
                        if tag == 'id':
                            declared_ids.add(name)
                        if tag != 'public':
                            found.add((tag, name))
                    continue
                found.add((kind, f.split('.')[0]))
                if f.endswith('.xml') and kind in ('layout', 'menu', 'drawable', 'anim', 'color'):
                    for el in ET.parse(full).iter():
                        for value in el.attrib.values():
                            if value.startswith('@+id/'):
                                found.add(('id', value[5:]))
    return found, declared_ids


def main():
    r_java = parse_r(os.path.join(project, 'src/main/java/com/priverix/hhedai/R.java'))
    res_dirs = [app_res, ptr_res]
    found, declared = existing(res_dirs)
    shutil.rmtree(gen_res, ignore_errors=True)
    os.makedirs(os.path.join(gen_res, 'values'))
    public = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    ids = list(public)
    for kind, name in sorted(found):
        value = r_java.get(kind, {}).get(name.replace('.', '_'))
        if value is not None:
            public.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
        if kind == 'id' and name not in declared:
            ids.append('    <item type="id" name="%s"/>' % name)
    for lines, f in ((public, 'public.xml'), (ids, 'ids.xml')):
        lines.append('</resources>')
        with open(os.path.join(gen_res, 'values', f), 'w', encoding='utf-8') as w:
            w.write('\n'.join(lines) + '\n')
    for d in (raw_r, gen_r, out):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    apk = os.path.join(out, 'app.ap_')
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
                    '-S', app_res, '-S', gen_res, '-S', ptr_res, '-I', framework, '-F', apk, '-J', raw_r,
                    '--extra-packages', 'com.handmark.pulltorefresh.library'], check=True)
    made = parse_r(os.path.join(raw_r, 'com/priverix/hhedai/R.java'))
    wrong = ['%s.%s: R.java %s, aapt %s' % (k, n, r_java[k][n], v)
             for k in made for n, v in made[k].items()
             if n in r_java.get(k, {}) and r_java[k][n] != v]
    if wrong:
        sys.exit('aapt ids differ from R.java:\n  ' + '\n  '.join(wrong))
    lib = 'com/handmark/pulltorefresh/library'
    os.makedirs(os.path.join(gen_r, lib))
    shutil.copy(os.path.join(raw_r, lib, 'R.java'), os.path.join(gen_r, lib, 'R.java'))
    config = os.path.join(out, 'com/android/tools')
    os.makedirs(config)
    with open(os.path.join(config, 'test_config.properties'), 'w') as w:
        w.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.priverix.hhedai\n'
                % (apk, manifest))


main()
