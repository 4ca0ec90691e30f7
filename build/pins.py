#!/usr/bin/env python3
"""Pins resources to the numbers that the code's id tables hold (run by android-res.sh).

The code names its resources by number (ViewIds, StringResourceIds, DrawableIds, AnimRes, LayoutRes,
ColorRes, ..., and the hand-written jp.co.sydatra.ebook.core.R$* classes). aapt must give each such
resource that very number, so this writes values/public.xml (one <public> a resource that the code
names and that exists in the app's res or a library's res) and values/ids.xml (each view id the code
names), into the copy of the app's res that aapt packages.
usage: pins.py SRC_ROOTS(colon-separated) APP_RES AAR_DIR OUT_VALUES_DIR"""
import os, re, sys

TYPES = {0x01: 'anim', 0x03: 'array', 0x04: 'attr', 0x05: 'bool', 0x06: 'color', 0x07: 'dimen',
         0x08: 'drawable', 0x09: 'id', 0x0a: 'integer', 0x0c: 'layout', 0x0d: 'menu', 0x0f: 'raw',
         0x10: 'string', 0x11: 'style', 0x13: 'xml'}
TABLE = re.compile(r'(?:^|/)(?:[A-Za-z]+Ids|[A-Za-z]+Res|R\$[a-z]+)\.java$')
ENTRY = re.compile(r'\b([A-Za-z_]\w*)\s*=\s*(0x7[fF][0-9a-fA-F]{6}|213\d{7})\s*;')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'integer': 'integer', 'bool': 'bool',
              'style': 'style', 'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'attr': 'attr'}

src_roots, app_res, aar_dir, out = sys.argv[1].split(':'), sys.argv[2], sys.argv[3], sys.argv[4]

sources = {}
for root in src_roots:
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith('.java'):
                p = os.path.join(d, f)
                sources[p] = open(p, encoding='utf-8', errors='replace').read()

# (type, name) -> number, from every table; a table's entries count when the code names them
pins, used_text = {}, '\n'.join(sources.values())
used = set(re.findall(r'\b[A-Za-z_]\w*\.\w+', used_text)) | set(re.findall(r'\bR\.[a-z]+\.\w+', used_text))
for path, text in sources.items():
    if not TABLE.search(path):
        continue
    simple = os.path.basename(path)[:-5]
    core_r = simple.startswith('R$')
    body = re.sub(r'/\*.*?\*/|//[^\n]*', '', text, flags=re.S)
    for name, num in ENTRY.findall(body):
        value = int(num, 0)
        typ = TYPES.get((value >> 16) & 0xff)
        if typ is None:
            sys.exit('pins: %s.%s = 0x%08x has a type byte no table maps' % (simple, name, value))
        ref = ('R.%s.%s' % (simple[2:], name)) if core_r else ('%s.%s' % (simple, name))
        if ref not in used:
            continue
        old = pins.get((typ, name))
        if old is not None and old != value:
            sys.exit('pins: %s/%s has two numbers, 0x%08x and 0x%08x' % (typ, name, old, value))
        pins[(typ, name)] = value

# resources that exist: (type, java name) -> resource name
exist = {}
def scan(res):
    for d in sorted(os.listdir(res)) if os.path.isdir(res) else []:
        typ = d.split('-')[0]
        full = os.path.join(res, d)
        for f in os.listdir(full):
            p = os.path.join(full, f)
            if typ == 'values':
                text = open(p, encoding='utf-8', errors='replace').read()
                for tag, name in re.findall(r'<(string-array|integer-array|string|color|dimen|integer|bool|style|array|attr)\s[^>]*?name="([^"]+)"', text):
                    exist.setdefault((VALUE_TAGS[tag], name.replace('.', '_').replace(':', '_')), name)
                for t, name in re.findall(r'<item\s[^>]*?type="([^"]+)"[^>]*?name="([^"]+)"', text) + \
                        [(b, a) for a, b in re.findall(r'<item\s[^>]*?name="([^"]+)"[^>]*?type="([^"]+)"', text)]:
                    exist.setdefault((t, name), name)
            else:
                exist.setdefault((typ, f.split('.')[0]), f.split('.')[0])
                if typ == 'layout' or typ == 'menu':
                    for name in re.findall(r'@\+id/(\w+)', open(p, encoding='utf-8', errors='replace').read()):
                        exist.setdefault(('id', name), name)
scan(app_res)
for d in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
    scan(os.path.join(aar_dir, d, 'res'))

os.makedirs(out, exist_ok=True)
ids, public = [], []
for (typ, name), value in sorted(pins.items(), key=lambda kv: kv[1]):
    if typ == 'anim':
        continue  # aapt v1 keeps type 0x01 for attr ("First type is not attr!"): AnimRes's 0x7f01 numbers can't be pinned
    if typ == 'id':
        ids.append('    <item type="id" name="%s"/>' % name)
        public.append('    <public type="id" name="%s" id="0x%08x"/>' % (name, value))
    elif (typ, name) in exist:
        public.append('    <public type="%s" name="%s" id="0x%08x"/>' % (typ, exist[(typ, name)], value))
head = '<?xml version="1.0" encoding="utf-8"?>\n<!-- written by build/pins.py from the code\'s id tables -->\n<resources>\n'
open(os.path.join(out, 'public.xml'), 'w').write(head + '\n'.join(public) + '\n</resources>\n')
open(os.path.join(out, 'ids.xml'), 'w').write(head + '\n'.join(ids) + '\n</resources>\n')
print('pins: %d resources pinned, %d view ids' % (len(public), len(ids)))
