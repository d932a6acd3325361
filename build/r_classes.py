#!/usr/bin/env python3
"""Writes the R class of every package that needs one, from the single R.java that aapt2 linked.

An AAR's package gets the symbols listed in its R.txt, as the Android build does. A package of the
app (build/r-packages.txt) gets the app's own resources and every R.<type>.<name> that the sources
name. Where the sources hold a top-level class R$<type> in a package, that nested class is left out
of the package's R, so the two don't clash.

usage: r_classes.py <aapt2 java dir> <unpacked aar dir> <r-packages.txt> <sources> <out dir>
"""
import os
import re
import sys
from collections import OrderedDict

full_dir, aar_dir, packages_file, src_dir, out_dir = sys.argv[1:6]

def find_r(d):
    for base, _, files in os.walk(d):
        if 'R.java' in files:
            return os.path.join(base, 'R.java')
    raise SystemExit('aapt2 wrote no R.java')

text = open(find_r(full_dir), encoding='utf-8').read()
text = re.sub(r'/\*.*?\*/', '', text, flags=re.S)
table = OrderedDict()  # type -> OrderedDict(name -> declaration)
for m in re.finditer(r'public static final class (\w+)\s*\{(.*?)\n  \}', text, flags=re.S):
    decls = OrderedDict()
    for d in re.finditer(r'public static final (int(?:\[\])?) (\w+)\s*=\s*([^;]*);', m.group(2), flags=re.S):
        decls[d.group(2)] = 'public static final %s %s=%s;' % (d.group(1), d.group(2), ' '.join(d.group(3).split()))
    table[m.group(1)] = decls

def write(package, symbols):
    path = os.path.join(out_dir, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    pkg_dir = os.path.join(src_dir, *package.split('.'))
    lines = ['package %s;' % package, '', 'public final class R {']
    for typ, decls in table.items():
        if os.path.exists(os.path.join(pkg_dir, 'R$%s.java' % typ)):
            continue
        chosen = [decls[n] for n in decls if (typ, n) in symbols]
        if chosen:
            lines.append('  public static final class %s {' % typ)
            lines.extend('    ' + c for c in chosen)
            lines.append('  }')
    lines.append('}')
    with open(os.path.join(path, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')

# AAR packages: their R.txt symbols
library = {}
for name in sorted(os.listdir(aar_dir)):
    manifest = os.path.join(aar_dir, name, 'AndroidManifest.xml')
    rtxt = os.path.join(aar_dir, name, 'R.txt')
    if not (os.path.exists(manifest) and os.path.exists(rtxt)):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
    symbols = library.setdefault(package, set())
    for line in open(rtxt, encoding='utf-8'):
        parts = line.split()
        if len(parts) >= 3:
            symbols.add((parts[1], parts[2]))
library_symbols = set().union(*library.values()) if library else set()

# the app's packages: own resources and what the sources name
named = set()
for base, _, files in os.walk(src_dir):
    for f in files:
        if f.endswith(('.java', '.kt')):
            for m in re.finditer(r'\bR[.$](\w+)\.(\w+)', open(os.path.join(base, f), encoding='utf-8', errors='replace').read()):
                named.add((m.group(1), m.group(2)))
own = {(t, n) for t, d in table.items() for n in d if (t, n) not in library_symbols}
app_symbols = own | named

app_packages = [l.strip() for l in open(packages_file, encoding='utf-8') if l.strip() and not l.startswith('#')]
if os.path.exists(out_dir):
    import shutil
    shutil.rmtree(out_dir)
for package, symbols in library.items():
    if package not in app_packages and symbols:
        write(package, symbols)
for package in app_packages:
    write(package, app_symbols | library.get(package, set()))
