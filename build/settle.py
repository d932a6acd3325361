#!/usr/bin/env python3
"""Keeps build/not-yet-compiled/ honest: compiles, moves each file of the first commit that fails
onto the list, and repeats until the build is green.

  build/settle.py                 settle from the list as it stands
  build/settle.py --retry PATH..  first take these files (or folders) off the list, then settle
  build/settle.py --retry-all     take every file off the list, then settle (slow: many passes)
  build/settle.py --why           print the list with the first error each file gave (no build)

Paths are relative to src/main/java. The first error of each file is kept in
target/not-yet-compiled-why.txt for the README.
"""
import os
import re
import shutil
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LISTS = os.path.join(ROOT, 'build', 'not-yet-compiled')
AREAS = os.path.join(ROOT, 'build', 'areas.txt')
WHY = os.path.join(ROOT, 'target', 'not-yet-compiled-why.txt')
SRC = os.path.join(ROOT, 'src', 'main', 'java')
KT = re.compile(r'^\[ERROR\] file://(\S+?):(\d+):(\d+) (.*)$')
JV = re.compile(r'^\[ERROR\] (/\S+?\.java):\[(\d+),(\d+)\] (.*)$')


def areas():
    rules = []
    if '<<<<<<<' in open(AREAS).read():
        sys.exit('build/areas.txt holds merge conflict markers: resolve them first')
    for l in open(AREAS):
        if l.strip() and not l.startswith('#'):
            prefix, area = l.split()
            rules.append((prefix, area))
    return sorted(rules, key=lambda r: -len(r[0]))


def area_of(path, rules):
    for prefix, area in rules:
        if path.startswith(prefix):
            return area
    return 'start'


def read_list():
    out = []
    if os.path.isdir(LISTS):
        for name in os.listdir(LISTS):
            if name.endswith('.txt'):
                out += [l.strip() for l in open(os.path.join(LISTS, name))
                        if l.strip() and not l.startswith('#')]
    return out


def write_list(paths):
    rules = areas()
    by_area = {}
    for p in paths:
        by_area.setdefault(area_of(p, rules), []).append(p)
    os.makedirs(LISTS, exist_ok=True)
    names = set(a + '.txt' for a in set(a for _, a in rules) | {'start'})
    for name in names:
        listed = sorted(set(by_area.get(name[:-4], [])))
        with open(os.path.join(LISTS, name), 'w') as f:
            f.write('# Files of the first commit not compiled yet, part "%s" (paths under src/main/java).\n'
                    '# Only shrinks: build/settle.py --retry PATH takes a file off once it compiles.\n'
                    % name[:-4])
            f.write(''.join(p + '\n' for p in listed))


def read_why():
    why = {}
    if os.path.exists(WHY):
        for l in open(WHY):
            if '\t' in l:
                k, v = l.rstrip('\n').split('\t', 1)
                why[k] = v
    return why


def write_why(why, listed):
    os.makedirs(os.path.dirname(WHY), exist_ok=True)
    with open(WHY, 'w') as f:
        for p in sorted(listed):
            f.write('%s\t%s\n' % (p, why.get(p, '')))


def expand(paths):
    out = []
    for p in paths:
        p = p.rstrip('/')
        full = os.path.join(SRC, p)
        if os.path.isdir(full):
            for base, _, files in os.walk(full):
                out += [os.path.relpath(os.path.join(base, f), SRC) for f in files]
        else:
            out.append(p)
    return out


def compile_once():
    # a class left by an earlier pass must not let a file compile against a source that is listed
    shutil.rmtree(os.path.join(ROOT, 'target', 'classes'), ignore_errors=True)
    cmd = ['mvn', '-B', '-q', '-o', 'compile']
    r = subprocess.run(cmd, cwd=ROOT, capture_output=True, text=True)
    if r.returncode != 0 and 'offline' in r.stdout and 'resolve' in r.stdout:
        r = subprocess.run(cmd[:3] + cmd[4:], cwd=ROOT, capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr


def main():
    args = sys.argv[1:]
    listed = set(read_list())
    why = read_why()
    if args[:1] == ['--why']:
        for p in sorted(listed):
            print('%s\t%s' % (p, why.get(p, '')))
        return
    if args[:1] == ['--retry-all']:
        listed = set()
    elif args[:1] == ['--retry']:
        listed -= set(expand(args[1:]))
    write_list(listed)
    prefix = os.path.join(ROOT, 'target', 'compile-src') + '/'
    n = 0
    while True:
        n += 1
        rc, out = compile_once()
        if rc == 0:
            print('pass %d: green, %d files on the list' % (n, len(listed)))
            break
        failing = {}
        foreign = []
        for line in out.splitlines():
            m = KT.match(line) or JV.match(line)
            if not m:
                continue
            path = m.group(1)
            if path.startswith(prefix):
                rel = path[len(prefix):]
                failing.setdefault(rel, '%s:%s %s' % (m.group(2), m.group(3), m.group(4)))
            else:
                foreign.append(line)
        if not failing:
            print('\n'.join(foreign[:40]) or out[-4000:])
            sys.exit('pass %d: the build fails outside the first commit\'s files' % n)
        listed |= set(failing)
        why.update(failing)
        write_list(listed)
        write_why(why, listed)
        print('pass %d: %d more files listed (%d in all)' % (n, len(failing), len(listed)), flush=True)
    write_why(why, listed)


if __name__ == '__main__':
    main()
