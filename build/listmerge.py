#!/usr/bin/env python3
"""git merge driver for build/not-yet-compiled/*.txt: a file leaves the merged list if either side
took it off, and stays if either side added it. usage (set in .git/config, see DEVELOPERS.md):
  listmerge.py %O %A %B   (base, ours -> result, theirs)"""
import sys

def read(path):
    with open(path) as f:
        return f.read().splitlines()

base, ours, theirs = (read(p) for p in sys.argv[1:4])
b, o, t = set(base), set(ours), set(theirs)
keep = [l for l in ours if l.startswith('#')]
entries = sorted(((o & t) | (o - b) | (t - b)) - set(keep))
with open(sys.argv[2], 'w') as f:
    f.write(''.join(l + '\n' for l in keep + entries))
