#!/usr/bin/env python3
"""Rewrites build/excludes.txt: the files that don't compile yet, and every file that names one.

  python3 build/fixpoint.py     (after bash build/errors.sh; then runs `mvn compile` until clean)

Start: the files with errors in the all-sources list (target/errors/all.txt). Then whatever names
a class of an excluded file is excluded too (imports, same-package names, qualified names), and
`mvn compile` is run; the files it still reports are added, until the build is clean.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
sys.path.insert(0, os.path.join(ROOT, 'build'))
import prepare  # noqa: E402

TOP_KT = re.compile(r'^(?:(?:public|internal|private|open|abstract|sealed|data|inline|value|enum|annotation|'
                    r'fun|const|lateinit|inner|final|suspend|operator|infix|tailrec|external)\s+)*'
                    r'(?:class|interface|object|fun|val|var|typealias)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)', re.M)
WORD = re.compile(r'(?<![\w$])[A-Za-z_][\w$]*')


def strip(s):
    s = re.sub(r'/\*.*?\*/', ' ', s, flags=re.S)
    s = re.sub(r'//[^\n]*', ' ', s)
    return re.sub(r'"(?:\\.|[^"\\\n])*"', '""', s)


def index():
    files = {}   # rel -> (pkg, text)
    owner = {}   # fqn -> rel
    by_pkg = {}  # pkg -> {simple: rel}
    for name, rel in prepare.sources():
        s = prepare.read(os.path.join(ROOT, rel))
        m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
        pkg = m.group(1) if m else ''
        t = strip(s)
        files[rel] = (pkg, t)
        names = {os.path.basename(rel).rsplit('.', 1)[0]}
        if rel.endswith('.kt'):
            names |= set(TOP_KT.findall(t))
        for n in names:
            owner[pkg + '.' + n] = rel
            by_pkg.setdefault(pkg, {})[n] = rel
    return files, owner, by_pkg


def deps(files, owner, by_pkg):
    rev = {}
    for rel, (pkg, t) in files.items():
        d = set()
        imported = set()
        for m in re.finditer(r'^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?', t, re.M):
            q = m.group(1)
            if not m.group(2):
                imported.add(q.rpartition('.')[2])
            if m.group(2):
                d |= set(by_pkg.get(q, {}).values())
                continue
            while q and q not in owner:
                q = q.rpartition('.')[0]
            if q:
                d.add(owner[q])
        same = by_pkg.get(pkg, {})
        words = set(WORD.findall(t))
        d |= {same[w] for w in (words - imported) & same.keys()}
        for m in re.finditer(r'\b((?:[a-z]\w*\.)+[A-Z]\w*)', t):
            if m.group(1) in owner:
                d.add(owner[m.group(1)])
        d.discard(rel)
        for x in d:
            rev.setdefault(x, set()).add(rel)
    return rev


def closure(bad, rev):
    todo = list(bad)
    while todo:
        f = todo.pop()
        for g in rev.get(f, ()):
            if g not in bad:
                bad.add(g)
                todo.append(g)
    return bad


def error_files(text):
    out = set()
    for l in text.splitlines():
        m = re.search(r'target/staged/(001_com|002_process|003_themes|stubs)/(\S+?\.(?:java|kt))', l)
        if m and ('ERROR' in l or 'error:' in l):
            root, path = m.groups()
            out.add(staged_to_rel(root, path))
    return out


def staged_to_rel(root, path):
    if root == 'stubs':
        for name, rel in prepare.sources():
            if name == 'stubs/' + path:
                return rel
    return '%s/src/main/java/%s' % (root, path)


def write(bad):
    with open(os.path.join(ROOT, 'build/excludes.txt'), 'w') as f:
        f.write('# Files not in the build yet (build/fixpoint.py writes this list; README.md says why)\n')
        for x in sorted(bad):
            f.write(x + '\n')


def main():
    files, owner, by_pkg = index()
    rev = deps(files, owner, by_pkg)
    bad = set()
    for l in open(os.path.join(ROOT, 'target/errors/all.txt')):
        p = re.split(r'(?<=\.java):|(?<=\.kt):', l, 1)[0]
        if p in files:
            bad.add(p)
    bad = closure(bad, rev)
    for rnd in range(30):
        write(bad)
        print('round %d: %d excluded' % (rnd, len(bad)), flush=True)
        r = subprocess.run(['mvn', '-B', '-q', 'compile'], cwd=ROOT, capture_output=True, text=True)
        with open(os.path.join(ROOT, 'target/errors/fixpoint-%d.log' % rnd), 'w') as f:
            f.write(r.stdout + r.stderr)
        if r.returncode == 0:
            print('clean')
            return
        new = error_files(r.stdout + r.stderr) - bad
        if not new:
            sys.stdout.write(r.stdout[-5000:])
            sys.exit('mvn compile fails with no file to exclude')
        bad = closure(bad | new, rev)


if __name__ == '__main__':
    main()
