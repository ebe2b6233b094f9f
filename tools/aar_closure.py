#!/usr/bin/env python3
"""Prints the <dependency> closure of the given roots for pom.xml (run by hand when versions change).

Maven can't follow Google's POMs (they name AAR dependencies without <type>aar</type>), so the pom
lists the whole closure, each entry with a *:* exclusion. Highest version wins, as in Gradle.
Usage: python3 tools/aar_closure.py group:artifact:version ... > closure.xml
"""
import os
import re
import sys
import urllib.request
import xml.etree.ElementTree as ET

REPO = os.environ.get("MAVEN_REPO_URL", "https://repo.maven.apache.org/maven2")
CACHE = os.path.expanduser("~/.cache/aar_closure")
DROPPED = {"org.jetbrains.kotlin:kotlin-stdlib-jdk7", "org.jetbrains.kotlin:kotlin-stdlib-jdk8",
           "org.jetbrains.kotlin:kotlin-stdlib-common",
           # Android has these XML classes itself; simple-xml asks for them only on a plain JVM.
           "stax:stax", "stax:stax-api", "xpp3:xpp3"}


def fetch(path):
    local = os.path.join(CACHE, path)
    if not os.path.exists(local):
        os.makedirs(os.path.dirname(local), exist_ok=True)
        with urllib.request.urlopen(f"{REPO}/{path}") as r:
            data = r.read()
        with open(local, "wb") as f:
            f.write(data)
    with open(local, "rb") as f:
        return f.read()


def strip(tag):
    return tag.split("}")[-1]


def child(el, name):
    for c in el:
        if strip(c.tag) == name:
            return c
    return None


def text(el, name, default=None):
    c = child(el, name)
    return c.text.strip() if c is not None and c.text else default


def pom(g, a, v, seen=None):
    """Returns (packaging, properties, managed versions, dependencies) with the parent chain merged."""
    root = ET.fromstring(fetch(f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"))
    props, managed = {}, {}
    parent = child(root, "parent")
    if parent is not None:
        _, props, managed, _ = pom(text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version"))
        props, managed = dict(props), dict(managed)
    props.update({"project.version": v, "project.groupId": g, "version": v, "pom.version": v})
    p = child(root, "properties")
    for c in (p if p is not None else []):
        props[strip(c.tag)] = (c.text or "").strip()

    def resolve(s):
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s

    dm = child(root, "dependencyManagement")
    deps_el = child(dm, "dependencies") if dm is not None else None
    for d in (deps_el if deps_el is not None else []):
        ver = text(d, "version")
        if ver:
            managed[f"{resolve(text(d, 'groupId'))}:{resolve(text(d, 'artifactId'))}"] = resolve(ver)
    deps = []
    deps_el = child(root, "dependencies")
    for d in (deps_el if deps_el is not None else []):
        if text(d, "scope", "compile") not in ("compile", "runtime") or text(d, "optional") == "true":
            continue
        key = f"{resolve(text(d, 'groupId'))}:{resolve(text(d, 'artifactId'))}"
        ver = resolve(text(d, "version") or managed.get(key, ""))
        m = re.match(r"^[\[(]([^,\])]+)", ver)
        deps.append((key, m.group(1) if m else ver))
    return text(root, "packaging", "jar"), props, managed, deps


def vkey(v):
    return [int(x) if x.isdigit() else -1 for x in re.split(r"[.\-]", v)]


def main(roots):
    best, kinds = {}, {}
    queue = []
    for r in roots:
        g, a, v = r.split(":")
        best[f"{g}:{a}"] = v
        queue.append(f"{g}:{a}")
    pinned = set(best)
    while queue:
        key = queue.pop()
        g, a = key.split(":")
        packaging, _, _, deps = pom(g, a, best[key])
        kinds[key] = packaging
        for dkey, dver in deps:
            if dkey in DROPPED or not dver:
                continue
            if dkey not in best or (dkey not in pinned and vkey(dver) > vkey(best[dkey])):
                best[dkey] = dver
                queue.append(dkey)
    for key in sorted(best):
        if kinds.get(key) == "pom":
            continue
        g, a = key.split(":")
        v = "${kotlin.version}" if key == "org.jetbrains.kotlin:kotlin-stdlib" else best[key]
        typ = "\n      <type>aar</type>" if kinds.get(key) == "aar" else ""
        print(f"""    <dependency>
      <groupId>{g}</groupId>
      <artifactId>{a}</artifactId>
      <version>{v}</version>{typ}
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>
    </dependency>""")


if __name__ == "__main__":
    main(sys.argv[1:])
